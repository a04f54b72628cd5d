/*
 * A blog post read from JSON: id, title and HTML content, each an empty string when absent.
 * getCover builds a Cover even when "cover" is missing, passing it null.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * One blog post.
 */
public class Blog extends Item {

    public Blog(JSONObject json) {
        super(json);
    }

    public String getId() {
        return json.optString("id");
    }

    public String getTitle() {
        return json.optString("title");
    }

    /** The post's text, as HTML. */
    public String getContent() {
        return json.optString("content");
    }

    public Cover getCover() {
        return new Cover(json.optJSONObject("cover"));
    }
}
