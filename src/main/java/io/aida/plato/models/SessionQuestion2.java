package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The questions asked in a session.
 */
public class SessionQuestion2 extends PlatoArrayList<SessionQuestion> {

    public SessionQuestion2() {
        super("questions");
    }

    public SessionQuestion2(JSONObject json) {
        super("questions", json, SessionQuestion::new);
    }
}
