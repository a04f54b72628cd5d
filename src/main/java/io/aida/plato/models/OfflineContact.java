/*
 * Wraps one offline contact's JSON object as a plain Item.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A contact collected while offline.
 */
public class OfflineContact extends Item {

    public OfflineContact(JSONObject json) {
        super(json);
    }
}
