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
}
