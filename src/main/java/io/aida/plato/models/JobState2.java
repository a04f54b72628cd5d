package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The states of one job.
 */
public class JobState2 extends PlatoArrayList<Item> {

    public JobState2() {
        super();
    }

    public JobState2(JSONArray json) {
        super(json, Item::new);
    }
}
