/*
 * Wraps a JSON array of challenge objects as a list of plain Item elements.
 */
package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The challenges of a feature.
 */
public class Challenge extends PlatoArrayList<Item> {

    public Challenge() {
        super();
    }

    public Challenge(JSONArray json) {
        super(json, Item::new);
    }
}
