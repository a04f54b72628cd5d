/*
 * Wraps one answered survey object and adds no accessors of its own.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A survey as answered by a user.
 */
public class Survey2 extends Item {

    public Survey2(JSONObject json) {
        super(json);
    }
}
