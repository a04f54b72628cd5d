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

    /** The token that signs this user's requests, or null. */
    public String getAccessToken() {
        return json.optString("access_token", null);
    }
}
