/*
 * Holds a gallery's JSON and builds new Album objects from its "albums" array on every call.
 */
package io.aida.plato.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums of a gallery feature.
 */
public class Gallery extends Item {

    public Gallery() {
    }

    public Gallery(JSONObject json) {
        super(json);
    }

    public List<Album> getAlbums() {
        List<Album> albums = new ArrayList<>();
        JSONArray array = json.optJSONArray("albums");
        for (int i = 0; array != null && i < array.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and that null is passed
            // to Album.
            albums.add(new Album(array.optJSONObject(i)));
        }
        return albums;
    }
}
