package io.aida.plato.models;

import org.json.JSONObject;

/**
 * One blog post.
 */
public class Blog extends Item {

    public Blog(JSONObject json) {
        super(json);
    }

    public String getId() {
        return json.optString("id");
    }
}
