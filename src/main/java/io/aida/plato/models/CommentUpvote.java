/*
 * Holds one up vote's JSON object as a plain Item, adding no accessors.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A user's up vote of a comment.
 */
public class CommentUpvote extends Item {

    public CommentUpvote(JSONObject json) {
        super(json);
    }
}
