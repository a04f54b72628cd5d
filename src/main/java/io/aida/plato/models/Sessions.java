/*
 * Adds lookup by id to an agenda feature's session list.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The sessions of an agenda feature.
 */
public class Sessions extends SessionList {

    public Sessions() {
    }

    public Sessions(JSONObject json) {
        super(json);
    }

    /** The element with this id, or null. */
    public Session getById(String id) {
        for (Session element : this) {
            // Scans the list in order, so when ids repeat the first matching session is returned.
            if (element.getItemId().equals(id)) {
                return element;
            }
        }
        return null;
    }
}
