/*
 * Wraps a feature's sponsor categories object; it can also be built with no arguments.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The sponsor categories of a feature.
 */
public class SponsorCategory extends Item {

    public SponsorCategory() {
    }

    public SponsorCategory(JSONObject json) {
        super(json);
    }
}
