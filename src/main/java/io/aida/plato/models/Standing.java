/*
 * Reads a game standing's title, badge image and colour from its JSON object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A user's standing (level) in the event's game: its title, badge image and colour.
 */
public class Standing extends Item {

    public Standing(JSONObject json) {
        super(json);
    }

    public String getTitle() {
        return json.optString("title");
    }

    /** The badge image, or null when the standing has none. */
    public String getImageUrl() {
        // This is the only getter here that returns null for a missing field.
        return json.optString("image_url", null);
    }

    /** The badge colour as text, such as "#FFC107". */
    public String getColor() {
        // A missing colour reads as empty text, not null.
        return json.optString("color");
    }
}
