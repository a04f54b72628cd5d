/*
 * Lists viewed gallery items, read from and written back under the "gallery_items" key of an
 * object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The gallery items a user viewed.
 */
public class GalleryItemView extends PlatoArrayList<GalleryItem> {

    public GalleryItemView() {
        super("gallery_items");
    }

    public GalleryItemView(JSONObject json) {
        super("gallery_items", json, GalleryItem::new);
    }
}
