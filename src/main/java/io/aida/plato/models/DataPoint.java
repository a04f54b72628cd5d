/*
 * Creates analytics points through one shared Builder, which fills a new JSON object with a random
 * id, the given type and ids, and the current time.
 */
package io.aida.plato.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * An analytics data point recorded for a user.
 */
public class DataPoint extends Item {

    /**
     * The Builder keeps no state, so one shared instance serves every caller.
     */
    public static final Builder builder = new Builder();

    public DataPoint(JSONObject json) {
        super(json);
    }

    /** Makes data points. */
    public static final class Builder {
        private Builder() {
        }

        /** A new point of the given type for a user, about a feature and item (either may be null). */
        public DataPoint build(String type, String userId, String featureId, String itemId) {
            try {
                // created_at is in milliseconds since the epoch, and put drops a key whose value
                // is null, so a null featureId or itemId leaves that key out.
                return new DataPoint(new JSONObject().put("id", UUID.randomUUID().toString()).put("type", type)
                        .put("user_id", userId).put("feature_id", featureId).put("item_id", itemId)
                        .put("created_at", System.currentTimeMillis()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
