/*
 * Holds one down vote's JSON object as a plain Item, adding no accessors.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A user's down vote of a comment.
 */
public class CommentDownvote extends Item {

    public CommentDownvote(JSONObject json) {
        super(json);
    }
}
