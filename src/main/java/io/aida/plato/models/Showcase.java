/*
 * Wraps the showcase feature's JSON object; it can also be built with no arguments.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The showcase feature's data.
 */
public class Showcase extends Item {

    public Showcase() {
    }

    public Showcase(JSONObject json) {
        super(json);
    }
}
