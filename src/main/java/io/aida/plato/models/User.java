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
}
