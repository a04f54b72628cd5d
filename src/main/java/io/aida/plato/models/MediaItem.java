/*
 * Reads a track's fields from its JSON and parses its creation time. Equality rests on the id
 * alone, unlike Item's whole-JSON comparison, so two versions of one track are equal.
 */
package io.aida.plato.models;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One track of an album: its title, media URL, image and creation time ("created_at", ISO-8601 in
 * UTC). Two items are equal when their ids are.
 */
public class MediaItem extends Item {

    public MediaItem(JSONObject json) {
        super(json);
    }

    public String getId() {
        return json.optString("id");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getUrl() {
        return json.optString("url");
    }

    public String getImageUrl() {
        // Returns null rather than an empty string when no image is stored.
        return json.optString("image_url", null);
    }

    public Date getCreatedAt() {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe;
        // UTC matches the trailing Z.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return iso.parse(json.optString("created_at"));
        } catch (ParseException e) {
            // A missing or malformed time falls back to the current moment, so such a track looks
            // as if it was just created.
            return new Date();
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaItem && getId().equals(((MediaItem) other).getId());
    }

    @Override
    public int hashCode() {
        // Hashing the id keeps hashCode consistent with the id-based equals.
        return getId().hashCode();
    }
}
