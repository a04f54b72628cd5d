package io.aida.plato.models;

import org.json.JSONObject;

/**
 * One agenda session.
 */
public class Session extends AgendaItem {

    public Session(JSONObject json) {
        super(json);
    }
}
