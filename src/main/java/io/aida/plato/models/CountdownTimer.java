/*
 * Holds a countdown timer's JSON; the no-argument form starts from an empty object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A countdown timer feature's data.
 */
public class CountdownTimer extends Item {

    public CountdownTimer() {
    }

    public CountdownTimer(JSONObject json) {
        super(json);
    }
}
