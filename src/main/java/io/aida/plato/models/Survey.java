package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A survey.
 */
public class Survey extends Item {

    public Survey() {
    }

    public Survey(JSONObject json) {
        super(json);
    }
}
