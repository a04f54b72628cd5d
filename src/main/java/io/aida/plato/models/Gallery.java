package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The albums of a gallery feature.
 */
public class Gallery extends Item {

    public Gallery() {
    }

    public Gallery(JSONObject json) {
        super(json);
    }
}
