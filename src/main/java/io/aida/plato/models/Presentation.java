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
}
