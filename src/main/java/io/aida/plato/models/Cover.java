/*
 * Reads a cover's image URLs and hidden flag from its JSON, treating a null object as an empty
 * one.
 */
package io.aida.plato.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A cover picture: one or more image URLs under "images", and whether it is hidden.
 */
public class Cover extends Item {

    public Cover(JSONObject json) {
        // A null object, as from an ad without a cover, becomes an empty one, so later reads never
        // meet null.
        super(json == null ? new JSONObject() : json);
    }

    public List<String> getImages() {
        List<String> images = new ArrayList<>();
        JSONArray urls = json.optJSONArray("images");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            images.add(urls.optString(i));
        }
        return images;
    }

    public boolean isEmpty() {
        return getImages().isEmpty();
    }

    public boolean isHidden() {
        // Without an "is_hidden" key, a cover counts as hidden exactly when it has no images.
        return json.optBoolean("is_hidden", getImages().isEmpty());
    }
}
