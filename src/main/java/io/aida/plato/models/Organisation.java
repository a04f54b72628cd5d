package io.aida.plato.models;

import org.json.JSONObject;

/**
 * An organisation (an event) with its features.
 */
public class Organisation extends Item {

    public Organisation(JSONObject json) {
        super(json);
    }

    public String getId() {
        return json.optString("id");
    }
}
