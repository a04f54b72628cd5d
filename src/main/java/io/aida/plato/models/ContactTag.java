/*
 * Wraps a JSON array of contact tag objects as a list of plain Item elements.
 */
package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The tags for contacts.
 */
public class ContactTag extends PlatoArrayList<Item> {

    public ContactTag() {
        super();
    }

    public ContactTag(JSONArray json) {
        super(json, Item::new);
    }
}
