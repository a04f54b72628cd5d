/*
 * Exposes a feature's id, name, type and settings from its JSON. The settings come back as a
 * FeatureConfig built over the "config" object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * One feature of an organisation (an agenda, a blog, a leaderboard ...), with its type and settings.
 */
public class Feature extends Item {

    public Feature(JSONObject json) {
        super(json);
    }

    public String getId() {
        return json.optString("id");
    }

    /** The name shown for the feature, such as a page's tab title. */
    public String getName() {
        return json.optString("name");
    }

    public String getType() {
        return json.optString("type");
    }

    public FeatureConfig getConfig() {
        JSONObject config = json.optJSONObject("config");
        // A missing config becomes an empty object, so every setting falls back to the caller's
        // default.
        return new FeatureConfig(config == null ? new JSONObject() : config);
    }
}
