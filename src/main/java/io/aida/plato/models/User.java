/*
 * Reads a user's profile, scores, standing and access token from the user's JSON object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A user of the platform.
 */
public class User extends Item {

    public User(JSONObject json) {
        super(json);
    }

    public String getId() {
        return json.optString("id");
    }

    public String getName() {
        return json.optString("name");
    }

    public String getImageUrl() {
        return json.optString("image_url");
    }

    /** All-time score. */
    public int getScore() {
        // Reads as zero when missing, as getPoints does.
        return json.optInt("score");
    }

    /** Points of the current month. */
    public int getPoints() {
        return json.optInt("points");
    }

    /** The user's standing, or null when the user has none. */
    public Standing getStanding() {
        JSONObject standing = json.optJSONObject("standing");
        // A new Standing is built from the nested object on every call.
        return standing == null ? null : new Standing(standing);
    }

    /** The token that signs this user's requests, or null. */
    public String getAccessToken() {
        // Unlike the name and image getters, this one returns null when the field is missing, so
        // test for null, not for emptiness.
        return json.optString("access_token", null);
    }
}
