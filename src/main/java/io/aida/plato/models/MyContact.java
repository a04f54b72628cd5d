/*
 * Wraps one collected contact's JSON object as a plain Item.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A contact the user collected.
 */
public class MyContact extends Item {

    public MyContact(JSONObject json) {
        super(json);
    }
}
