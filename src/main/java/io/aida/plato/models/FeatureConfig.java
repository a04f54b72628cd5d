/*
 * Reads single settings by key, and each getter returns the caller's fallback when the key is
 * absent or can't be converted.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The settings of one feature of an organisation, each read with the default the caller gives.
 */
public class FeatureConfig extends Item {

    public FeatureConfig(JSONObject json) {
        super(json);
    }

    public boolean getBoolean(String key, boolean fallback) {
        return json.optBoolean(key, fallback);
    }

    public String getString(String key, String fallback) {
        return json.optString(key, fallback);
    }

    public int getInt(String key, int fallback) {
        // optInt also converts numeric strings, so "5" reads as 5.
        return json.optInt(key, fallback);
    }
}
