/*
 * Wraps one note's JSON object and reads its "text" value.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * One note the user took.
 */
public class EventNote extends Item {

    public EventNote(JSONObject json) {
        super(json);
    }

    public String getText() {
        return json.optString("text");
    }
}
