/*
 * Reads a session question's text, its ask time parsed into a Date, and its asker, all from the
 * question's JSON object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A question asked in a session: its text, when it was asked ("created_at", ISO-8601 in UTC) and
 * who asked it ("user").
 */
public class SessionQuestion extends Item {

    public SessionQuestion(JSONObject json) {
        super(json);
    }

    public String getText() {
        return json.optString("text");
    }

    /** When it was asked, or null when that is unknown. */
    public Date getCreatedAt() {
        // A new formatter is made on every call because SimpleDateFormat is not safe to share
        // between threads; the quoted Z is matched as literal text, so the time zone comes from
        // the next line.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // For example, "2021-03-04T05:06:07Z" gives 05:06:07 UTC on that day; a missing or
            // malformed value fails to parse and returns null.
            return iso.parse(json.optString("created_at"));
        } catch (ParseException e) {
            return null;
        }
    }

    /** The asker. */
    public User getUser() {
        JSONObject user = json.optJSONObject("user");
        // Never returns null: without a "user" object the asker wraps an empty object, so its text
        // getters give empty text and its scores give zero.
        return new User(user == null ? new JSONObject() : user);
    }
}
