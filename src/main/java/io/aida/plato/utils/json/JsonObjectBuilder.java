package io.aida.plato.utils.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object field by field.
 */
public final class JsonObjectBuilder {

    private final JSONObject json = new JSONObject();

    public JsonObjectBuilder add(String key, boolean value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public JSONObject build() {
        return json;
    }
}
