/*
 * Reads a server timeline entry's id, type and image, and names the server's type strings in a
 * nested enum.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A timeline entry read from the server: a post or another kind of item.
 */
public class TimelineItem extends Item implements TimelineEntry, Likable {

    /**
     * A shortcut to Type.POST; because the JSON holds text, compare getType() with
     * POST_TYPE.getValue(), which is "post".
     */
    public static final Type POST_TYPE = Type.POST;

    public TimelineItem(JSONObject json) {
        super(json);
    }

    @Override
    public String getId() {
        return json.optString("id");
    }

    @Override
    public String getType() {
        return json.optString("type");
    }

    public String getImageUrl() {
        // Null, not empty text, when the entry has no image.
        return json.optString("image_url", null);
    }

    /** The kinds of timeline entries, as the server spells them. */
    public enum Type {
        POST("post");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
