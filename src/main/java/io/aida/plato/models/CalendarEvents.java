/*
 * A list of agenda items with filters, each of which returns a new CalendarEvents made with the
 * no-argument constructor and leaves this list unchanged. The filters keep the list's order and
 * can be chained, for example getByDate followed by filterBySearch. getPages returns the list
 * itself, not a copy.
 */
package io.aida.plato.models;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The items of the user's agenda, with the narrowed copies the agenda screens show.
 */
public class CalendarEvents<T extends AgendaItem> extends PlatoArrayList<T> {

    public CalendarEvents() {
    }

    protected CalendarEvents(String key) {
        super(key);
    }

    protected CalendarEvents(String key, JSONObject json, Reader<T> reader) {
        super(key, json, reader);
    }

    /** All items, every page of them: this list itself. */
    public CalendarEvents<T> getPages() {
        return this;
    }

    /** The items on the same day as date. */
    public CalendarEvents<T> getByDate(Date date) {
        // Days are compared as yyyy-MM-dd text in the device's default zone, so an item at 23:30
        // UTC can fall on the next local day. Items with no start time never match.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        CalendarEvents<T> result = new CalendarEvents<>();
        for (T item : this) {
            if (item.getStartTime() != null && day.format(item.getStartTime()).equals(day.format(date))) {
                result.add(item);
            }
        }
        return result;
    }

    /** The items in one of these tracks. */
    public CalendarEvents<T> filterByTracks(TrackList tracks) {
        CalendarEvents<T> result = new CalendarEvents<>();
        for (T item : this) {
            // Matching uses the name from getTrackName, which is null for items without a track.
            if (tracks.contains(item.getTrackName())) {
                result.add(item);
            }
        }
        return result;
    }

    /** The items at one of these locations. */
    public CalendarEvents<T> filterByLocations(LocationList locations) {
        CalendarEvents<T> result = new CalendarEvents<>();
        for (T item : this) {
            Location location = item.getLocation();
            for (Location wanted : locations) {
                // Locations match by id, not by object. The break stops an item from being added
                // twice when two wanted locations share its id, and items with no location are
                // never kept.
                if (location != null && location.getId().equals(wanted.getId())) {
                    result.add(item);
                    break;
                }
            }
        }
        return result;
    }

    /** The items whose title holds text, whatever its case. */
    public CalendarEvents<T> filterBySearch(String text) {
        CalendarEvents<T> result = new CalendarEvents<>();
        for (T item : this) {
            // Both sides are lower-cased with Locale.ROOT, so results do not depend on the device
            // language. An empty text keeps every item.
            if (item.getTitle().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                result.add(item);
            }
        }
        return result;
    }
}
