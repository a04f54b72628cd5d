/*
 * Wraps a user's session RSVP object; isAttending reads the "attending" flag, which is false when
 * it is absent.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A user's RSVP to a session.
 */
public class Rsvp extends Item {

    public Rsvp(JSONObject json) {
        super(json);
    }

    public boolean isAttending() {
        return json.optBoolean("attending");
    }
}
