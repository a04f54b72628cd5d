package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The sessions of an agenda feature.
 */
public class Session2 extends SessionList {

    public Session2() {
    }

    public Session2(JSONObject json) {
        super(json);
    }

    /** The element with this id, or null. */
    public Session getById(String id) {
        for (Session element : this) {
            if (element.getItemId().equals(id)) {
                return element;
            }
        }
        return null;
    }
}
