/*
 * Holds the presentations feature's JSON and looks up one presentation in its "presentations"
 * array by id.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The presentations feature's data.
 */
public class Presentation extends Item {

    public Presentation() {
    }

    public Presentation(JSONObject json) {
        super(json);
    }

    /** The presentation with this id among those listed under "presentations", or null. */
    public Presentation getById(String id) {
        org.json.JSONArray presentations = json.optJSONArray("presentations");
        for (int i = 0; presentations != null && i < presentations.length(); i++) {
            JSONObject presentation = presentations.optJSONObject(i);
            // id must not be null, because equals is called on it; entries that are not objects
            // are skipped, and the first match wins.
            if (presentation != null && id.equals(presentation.optString("id"))) {
                return new Presentation(presentation);
            }
        }
        return null;
    }
}
