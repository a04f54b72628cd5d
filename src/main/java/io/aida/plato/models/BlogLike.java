/*
 * A like record with no accessors of its own; its fields stay in the JSON held by Item.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A user's like of a blog post (also of presentations and private messages).
 */
public class BlogLike extends Item {

    public BlogLike(JSONObject json) {
        super(json);
    }
}
