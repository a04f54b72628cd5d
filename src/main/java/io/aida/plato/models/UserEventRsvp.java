/*
 * Wraps a user's event RSVP object; isAttending reads "attending", which is false when it is
 * absent.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A user's RSVP to an event.
 */
public class UserEventRsvp extends Item {

    public UserEventRsvp(JSONObject json) {
        super(json);
    }

    public boolean isAttending() {
        return json.optBoolean("attending");
    }
}
