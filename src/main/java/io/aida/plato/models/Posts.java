/*
 * Wraps a JSON array of post objects as a list of plain Items.
 */
package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The posts of a feature.
 */
public class Posts extends PlatoArrayList<Item> {

    public Posts() {
        super();
    }

    public Posts(JSONArray json) {
        super(json, Item::new);
    }
}
