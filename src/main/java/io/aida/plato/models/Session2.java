package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The sessions of an agenda feature.
 */
public class Session2 extends PlatoArrayList<Session> {

    public Session2() {
        super("sessions");
    }

    public Session2(JSONObject json) {
        super("sessions", json, Session::new);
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
