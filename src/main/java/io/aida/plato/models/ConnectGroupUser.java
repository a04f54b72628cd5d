/*
 * Holds User elements read from a bare JSON array or from the "users" array of an object. Both
 * copy and search return new lists and leave this one untouched.
 */
package io.aida.plato.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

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

    /**
     * Only the list is copied, so both lists share the same User objects.
     */
    public ConnectGroupUser copy() {
        ConnectGroupUser copy = new ConnectGroupUser();
        copy.addAll(this);
        return copy;
    }

    /** The users whose name contains query, ignoring case, in the same order. */
    public ConnectGroupUser search(String query) {
        // Locale.ROOT keeps lowercasing independent of the device language, and the query is
        // trimmed before matching.
        String term = query.trim().toLowerCase(Locale.ROOT);
        ConnectGroupUser found = new ConnectGroupUser();
        for (User user : this) {
            if (user.getName().toLowerCase(Locale.ROOT).contains(term)) {
                found.add(user);
            }
        }
        return found;
    }
}
