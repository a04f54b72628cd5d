/*
 * Wraps a JSON array of poll objects as a list of Poll elements.
 */
package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The polls of a feature.
 */
public class PollList extends PlatoArrayList<Poll> {

    public PollList() {
        super();
    }

    public PollList(JSONArray json) {
        super(json, Poll::new);
    }
}
