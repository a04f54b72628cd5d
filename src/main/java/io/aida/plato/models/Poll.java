/*
 * Wraps one poll's JSON; its id reads as null when absent.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * One poll.
 */
public class Poll extends Item {

    public Poll(JSONObject json) {
        super(json);
    }

    public String getId() {
        return json.optString("id", null);
    }
}
