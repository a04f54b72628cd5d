/*
 * Wraps one completion's JSON object as a plain Item, adding no accessors.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A user's completion of a presentation.
 */
public class PresentationCompletion extends Item {

    public PresentationCompletion(JSONObject json) {
        super(json);
    }
}
