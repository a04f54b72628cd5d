/*
 * Holds the connect feature's JSON; the no-argument constructor starts from an empty object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The connect feature's data.
 */
public class Connect extends Item {

    public Connect() {
    }

    public Connect(JSONObject json) {
        super(json);
    }
}
