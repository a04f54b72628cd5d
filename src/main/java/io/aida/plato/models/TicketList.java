/*
 * Holds tickets; the list is either empty or built from a JSON array with Ticket's JSON
 * constructor.
 */
package io.aida.plato.models;

import org.json.JSONArray;

/**
 * A list of Tickets.
 */
public class TicketList extends PlatoArrayList<Ticket> {

    public TicketList() {
        super();
    }

    public TicketList(JSONArray json) {
        super(json, Ticket::new);
    }
}
