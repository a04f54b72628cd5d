/*
 * Builds the timeline's welcome entry from a fixed JSON object whose type is "welcome"; unlike
 * server entries, it has no id.
 */
package io.aida.plato.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The welcome entry that the timeline shows first when its feature enables it.
 */
public class WelcomeItem extends Item implements TimelineEntry {

    public WelcomeItem() {
        super(welcome());
    }

    /**
     * Static because it must run before super, where instance members cannot yet be used; put's
     * checked exception is rethrown unchecked.
     */
    private static JSONObject welcome() {
        try {
            return new JSONObject().put("type", "welcome");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getType() {
        return json.optString("type");
    }

    @Override
    public String getId() {
        // Always null; the built object carries no id.
        return null;
    }
}
