package io.aida.plato.models;

import org.json.JSONObject;

/**
 * An analytics data point recorded for a user.
 */
public class DataPoint extends Item {

    public DataPoint(JSONObject json) {
        super(json);
    }
}
