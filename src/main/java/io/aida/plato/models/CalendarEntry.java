/*
 * A calendar entry that takes all of AgendaItem's accessors and ordering and adds nothing.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * One entry of an event calendar.
 */
public class CalendarEntry extends AgendaItem {

    public CalendarEntry(JSONObject json) {
        super(json);
    }
}
