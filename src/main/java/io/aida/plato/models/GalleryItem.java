/*
 * Wraps one gallery item's JSON object as a plain Item.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * One gallery item.
 */
public class GalleryItem extends Item {

    public GalleryItem(JSONObject json) {
        super(json);
    }
}
