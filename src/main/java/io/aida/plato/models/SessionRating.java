/*
 * Wraps a user's session rating object and adds no accessors of its own.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A user's rating of a session.
 */
public class SessionRating extends Item {

    public SessionRating(JSONObject json) {
        super(json);
    }
}
