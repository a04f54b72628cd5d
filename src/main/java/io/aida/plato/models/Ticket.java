/*
 * Reads a ticket's name and sort key; the sort key is null, not empty text, when missing.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A ticket of an organisation's event.
 */
public class Ticket extends Item {

    public Ticket(JSONObject json) {
        super(json);
    }

    public String getSortKey() {
        return json.optString("sort_key", null);
    }

    public String getName() {
        return json.optString("name");
    }
}
