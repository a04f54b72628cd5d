/*
 * Holds ticket check-ins; the list is either empty or built from a JSON array as TicketLogs.
 */
package io.aida.plato.models;

import org.json.JSONArray;

/**
 * A list of TicketLogs.
 */
public class TicketLogList extends PlatoArrayList<TicketLog> {

    public TicketLogList() {
        super();
    }

    public TicketLogList(JSONArray json) {
        super(json, TicketLog::new);
    }
}
