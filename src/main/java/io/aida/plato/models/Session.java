/*
 * Reads one agenda session's fields from its JSON object and wraps the nested image and speaker
 * objects in their own types on every call.
 */
package io.aida.plato.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One agenda session.
 */
public class Session extends AgendaItem {

    /**
     * The single shared instance; callers reach getType through Session.Companion.
     */
    public static final Companion Companion = new Companion();

    public Session(JSONObject json) {
        super(json);
    }

    public String getId() {
        return json.optString("id");
    }

    /** The session's picture, or null. */
    public Organisation.Logo getImage() {
        // Null when "image" is missing or is not an object; otherwise a new Logo is built on each
        // call.
        JSONObject image = json.optJSONObject("image");
        return image == null ? null : new Organisation.Logo(image);
    }

    public List<User> getSpeakers() {
        List<User> speakers = new ArrayList<>();
        JSONArray users = json.optJSONArray("speakers");
        // A missing "speakers" array gives an empty list; the list is new on each call, so editing
        // it leaves the JSON as it was.
        for (int i = 0; users != null && i < users.length(); i++) {
            speakers.add(new User(users.optJSONObject(i)));
        }
        return speakers;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The type of session posts. */
        public String getType() {
            return "Session";
        }
    }
}
