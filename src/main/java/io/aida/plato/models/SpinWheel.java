/*
 * Wraps the spin wheels feature's JSON object; it can also be built with no arguments.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The spin wheels feature's data.
 */
public class SpinWheel extends Item {

    public SpinWheel() {
    }

    public SpinWheel(JSONObject json) {
        super(json);
    }
}
