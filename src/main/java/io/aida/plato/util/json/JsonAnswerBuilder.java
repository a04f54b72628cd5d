package io.aida.plato.util.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object field by field, such as a survey answer or an unread flag.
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
