package io.aida.plato.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An organisation (an event) with its features.
 */
public class Organisation extends Item {

    public Organisation(JSONObject json) {
        super(json);
    }

    public String getId() {
        return json.optString("id");
    }

    /** Its features, in the order listed. */
    public ArrayList<Feature> getFeatures() {
        ArrayList<Feature> list = new ArrayList<>();
        JSONArray features = json.optJSONArray("features");
        for (int i = 0; features != null && i < features.length(); i++) {
            list.add(new Feature(features.optJSONObject(i)));
        }
        return list;
    }

    /** The feature with this id, or null. Features are listed under "features". */
    public Feature getFeature(String featureId) {
        JSONArray features = json.optJSONArray("features");
        for (int i = 0; features != null && i < features.length(); i++) {
            Feature feature = new Feature(features.optJSONObject(i));
            if (feature.getId().equals(featureId)) {
                return feature;
            }
        }
        return null;
    }
}
