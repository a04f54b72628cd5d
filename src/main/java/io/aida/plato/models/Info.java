/*
 * Holds the info JSON; the no-argument form starts from an empty object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The pages of an info feature.
 */
public class Info extends Item {

    public Info() {
    }

    public Info(JSONObject json) {
        super(json);
    }
}
