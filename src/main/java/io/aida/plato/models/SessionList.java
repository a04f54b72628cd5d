/*
 * Collects an agenda feature's sessions; both constructors use the same "sessions" key, and the
 * parsing constructor builds each element with Session's JSON constructor.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * Sessions of an agenda feature, stored as an object holding them under "sessions".
 */
public class SessionList extends CalendarEvents<Session> {

    public SessionList() {
        super("sessions");
    }

    public SessionList(JSONObject json) {
        super("sessions", json, Session::new);
    }
}
