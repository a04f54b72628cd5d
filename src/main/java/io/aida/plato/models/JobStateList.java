/*
 * Wraps a JSON array of state objects as a list of plain Item elements.
 */
package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The states of one job.
 */
public class JobStateList extends PlatoArrayList<Item> {

    public JobStateList() {
        super();
    }

    public JobStateList(JSONArray json) {
        super(json, Item::new);
    }
}
