package io.aida.plato.models;

import org.json.JSONObject;

/**
 * One assessment.
 */
public class Assessment extends Item {

    public Assessment(JSONObject json) {
        super(json);
    }
}
