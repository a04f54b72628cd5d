/*
 * Wraps a feature's attendance configuration object and adds no accessors of its own.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The attendance configuration of a feature.
 */
public class Route extends Item {

    public Route(JSONObject json) {
        super(json);
    }
}
