/*
 * Keeps the deleted post ids as strings, read from and written back to an object that holds an
 * "ids" array.
 */
package io.aida.plato.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;

/**
 * The ids of the posts the user deleted here, stored under "ids".
 */
public class DeletedPost extends PlatoArrayList<String> {

    public DeletedPost() {
        // The key makes toString emit {"ids": [...]}, the same shape that toJson builds.
        super("ids");
    }

    public DeletedPost(JSONObject json) {
        this();
        JSONArray ids = json.optJSONArray("ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            // optString turns a non-string entry into its text form.
            add(ids.optString(i));
        }
    }

    /** The stored form: {"ids": [...]}. */
    public JSONObject toJson() {
        return new JSONObject(Collections.singletonMap("ids", new JSONArray(this)));
    }
}
