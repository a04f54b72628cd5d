package io.aida.plato.models;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list of users (a connect group, speakers, a leaderboard).
 */
public class ConnectGroupUser extends PlatoArrayList<User> {

    public ConnectGroupUser() {
        super();
    }

    public ConnectGroupUser(JSONArray json) {
        super(json, User::new);
    }

    public ConnectGroupUser(JSONObject json) {
        super("users", json, User::new);
    }
}
