/*
 * Wraps a JSON array of note objects as a list of EventNote elements.
 */
package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The user's notes.
 */
public class EventNoteList extends PlatoArrayList<EventNote> {

    public EventNoteList() {
        super();
    }

    public EventNoteList(JSONArray json) {
        super(json, EventNote::new);
    }
}
