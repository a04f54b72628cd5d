/*
 * An author read from JSON; getId gives an empty string when "id" is missing.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * An author of posts.
 */
public class Author extends Item {

    public Author(JSONObject json) {
        super(json);
    }

    public String getId() {
        return json.optString("id");
    }
}
