/*
 * Holds the forum JSON; the no-argument form starts from an empty object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The topics of a forum feature.
 */
public class Forum extends Item {

    public Forum() {
    }

    public Forum(JSONObject json) {
        super(json);
    }
}
