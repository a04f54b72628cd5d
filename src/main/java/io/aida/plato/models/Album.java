/*
 * Reads an album's media items and cover from its JSON, building new MediaItem objects on each
 * getItems call. resolve builds a playlist that runs from one item to the end of the album.
 */
package io.aida.plato.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An album of a gallery: its media items ("items") and its cover.
 */
public class Album extends Item {

    public Album(JSONObject json) {
        super(json);
    }

    public List<MediaItem> getItems() {
        List<MediaItem> items = new ArrayList<>();
        JSONArray array = json.optJSONArray("items");
        // A missing "items" array gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(new MediaItem(array.optJSONObject(i)));
        }
        return items;
    }

    public Cover getCover() {
        return new Cover(json.optJSONObject("cover"));
    }

    /** The playlist that starts at this item: it and the album's items after it. */
    public List<MediaItem> resolve(MediaItem item) {
        List<MediaItem> items = getItems();
        // indexOf compares with MediaItem.equals. An item not found (-1) is clamped to 0, so the
        // whole album is returned. For the third of five items, the result is items three to five.
        int start = items.indexOf(item);
        // The result is a copy, so changing it does not touch the list getItems built.
        return new ArrayList<>(items.subList(Math.max(start, 0), items.size()));
    }
}
