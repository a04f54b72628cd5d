/*
 * Collects a session's questions under the "questions" key and builds each element with
 * SessionQuestion's JSON constructor.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The questions asked in a session.
 */
public class SessionQuestionList extends PlatoArrayList<SessionQuestion> {

    public SessionQuestionList() {
        super("questions");
    }

    public SessionQuestionList(JSONObject json) {
        super("questions", json, SessionQuestion::new);
    }
}
