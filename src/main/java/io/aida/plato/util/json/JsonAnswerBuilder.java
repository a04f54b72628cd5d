package io.aida.plato.util.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON object of a survey answer or response, field by field.
 */
public final class JsonAnswerBuilder {

    private final JSONObject json = new JSONObject();

    public JsonAnswerBuilder put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JSONObject build() {
        return json;
    }
}
