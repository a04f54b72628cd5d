/*
 * Wraps a user's event rating object and adds no accessors of its own.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A user's rating of an event.
 */
public class UserEventRating extends Item {

    public UserEventRating(JSONObject json) {
        super(json);
    }
}
