package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The posts of a feature.
 */
public class Post2 extends PlatoArrayList<Item> {

    public Post2() {
        super();
    }

    public Post2(JSONArray json) {
        super(json, Item::new);
    }
}
