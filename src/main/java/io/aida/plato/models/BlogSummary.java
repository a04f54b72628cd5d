/*
 * A view record whose data stays entirely in the JSON held by Item.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A user's view of a blog post.
 */
public class BlogSummary extends Item {

    public BlogSummary(JSONObject json) {
        super(json);
    }
}
