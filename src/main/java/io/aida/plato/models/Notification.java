/*
 * Wraps one notification's JSON; its id is null, not an empty string, when absent.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * One notification.
 */
public class Notification extends Item {

    public Notification(JSONObject json) {
        super(json);
    }

    public String getId() {
        return json.optString("id", null);
    }
}
