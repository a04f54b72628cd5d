/*
 * Wraps a user's video completion object and adds no accessors of its own.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A user's completion of a video in an album.
 */
public class VideoCompletion extends Item {

    public VideoCompletion(JSONObject json) {
        super(json);
    }
}
