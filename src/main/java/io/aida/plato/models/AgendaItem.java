/*
 * Wraps an item's JSON with agenda accessors: title, track, location, and start and end times
 * parsed from UTC text of the form yyyy-MM-ddTHH:mm:ssZ. compareTo orders items by start time and
 * puts items with a missing or unparsable start after all others. put lets subclasses write fields
 * back into the same JSON.
 */
package io.aida.plato.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Something on the user's agenda (a session, an event, a scheduled presentation), ordered by its
 * start time ("start_time", ISO-8601 in UTC); items without one come last.
 */
public abstract class AgendaItem extends Item implements Comparable<AgendaItem> {

    public AgendaItem(JSONObject json) {
        super(json);
    }

    public Date getStartTime() {
        return date("start_time");
    }

    public Date getEndTime() {
        return date("end_time");
    }

    private Date date(String key) {
        // A fresh formatter is made for each call because SimpleDateFormat keeps mutable state.
        // With UTC set, a time of 09:00:00Z is read as 09:00 UTC whatever the device zone.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // A missing key and a text that fails to parse both give null, so callers must handle
            // a null time.
            return json.has(key) ? iso.parse(json.optString(key)) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    public String getTitle() {
        return json.optString("title");
    }

    /** The name of the item's track, or null when it has none. */
    public String getTrackName() {
        // The null default makes an absent track null rather than an empty string.
        return json.optString("track_name", null);
    }

    /** Where the item takes place, or null. */
    public Location getLocation() {
        JSONObject location = json.optJSONObject("location");
        return location == null ? null : new Location(location);
    }

    /** Tells which feature the item came from. */
    public void setFeatureId(String featureId) {
        put("feature_id", featureId);
    }

    protected final void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, and it is rethrown
            // unchecked so callers need no try.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public int compareTo(AgendaItem other) {
        Date start = getStartTime();
        Date otherStart = other.getStartTime();
        if (start == null || otherStart == null) {
            // Null start times sort last: null against a set time gives 1, a set time against null
            // gives -1, and two nulls compare equal.
            return start == null ? (otherStart == null ? 0 : 1) : -1;
        }
        return start.compareTo(otherStart);
    }
}
