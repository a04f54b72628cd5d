package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A question asked in a session.
 */
public class SessionQuestion extends Item {

    public SessionQuestion(JSONObject json) {
        super(json);
    }
}
