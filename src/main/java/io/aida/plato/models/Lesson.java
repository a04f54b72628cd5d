/*
 * Wraps a JSON array of lesson objects as a list of plain Items.
 */
package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The lessons of a feature.
 */
public class Lesson extends PlatoArrayList<Item> {

    public Lesson() {
        super();
    }

    public Lesson(JSONArray json) {
        super(json, Item::new);
    }
}
