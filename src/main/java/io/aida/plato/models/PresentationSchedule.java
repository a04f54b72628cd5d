package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A presentation the user scheduled.
 */
public class PresentationSchedule extends Item {

    public PresentationSchedule(JSONObject json) {
        super(json);
    }
}
