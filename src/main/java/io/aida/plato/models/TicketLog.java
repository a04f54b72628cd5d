/*
 * Reads a check-in's ticket id, location id and pending flag; a missing flag counts as not
 * pending, and missing ids read as empty text.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A check-in of a ticket at a location.
 */
public class TicketLog extends Item {

    public TicketLog(JSONObject json) {
        super(json);
    }

    public String getTicketId() {
        return json.optString("ticket_id");
    }

    public String getLocationId() {
        return json.optString("location_id");
    }

    /** Made on this device and not yet sent. */
    public boolean isPending() {
        return json.optBoolean("pending");
    }
}
