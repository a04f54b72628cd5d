/*
 * Holds the exhibitors JSON; the no-argument form starts from an empty object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The exhibitors feature's data.
 */
public class Exhibitor extends Item {

    public Exhibitor() {
    }

    public Exhibitor(JSONObject json) {
        super(json);
    }
}
