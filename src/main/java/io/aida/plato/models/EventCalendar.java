/*
 * Holds calendar entries from an object's "events" array and finds one by its server id.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The entries of an event calendar.
 */
public class EventCalendar extends PlatoArrayList<CalendarEntry> {

    public EventCalendar() {
        super("events");
    }

    public EventCalendar(JSONObject json) {
        super("events", json, CalendarEntry::new);
    }

    /** The element with this id, or null. */
    public CalendarEntry getById(String id) {
        for (CalendarEntry element : this) {
            // A linear scan returns the first match, and a null id never matches because equals is
            // called on the entry's id.
            if (element.getItemId().equals(id)) {
                return element;
            }
        }
        return null;
    }
}
