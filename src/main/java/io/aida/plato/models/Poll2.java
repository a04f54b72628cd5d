package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The polls of a feature.
 */
public class Poll2 extends PlatoArrayList<Poll> {

    public Poll2() {
        super();
    }

    public Poll2(JSONArray json) {
        super(json, Poll::new);
    }
}
