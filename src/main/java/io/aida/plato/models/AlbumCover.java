package io.aida.plato.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cover of an album: its image URLs under "urls".
 */
public class AlbumCover extends Item {

    public AlbumCover(JSONObject json) {
        super(json == null ? new JSONObject() : json);
    }

    public List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        JSONArray array = json.optJSONArray("urls");
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }

    public boolean isEmpty() {
        return getUrls().isEmpty();
    }
}
