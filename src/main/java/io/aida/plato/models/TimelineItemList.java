/*
 * Holds timeline entries of any TimelineEntry kind; parsing JSON builds only TimelineItem
 * elements, so other kinds must be added.
 */
package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The entries of a timeline.
 */
public class TimelineItemList extends PlatoArrayList<TimelineEntry> {

    public TimelineItemList() {
        super();
    }

    public TimelineItemList(TimelineItemList entries) {
        super();
        // Shallow copy: the new list holds the same entry objects as entries.
        addAll(entries);
    }

    public TimelineItemList(JSONArray json) {
        super(json, TimelineItem::new);
    }
}
