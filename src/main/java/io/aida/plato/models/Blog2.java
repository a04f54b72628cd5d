package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The blog posts of a feature.
 */
public class Blog2 extends PlatoArrayList<Blog> {

    public Blog2() {
        super();
    }

    public Blog2(JSONArray json) {
        super(json, Blog::new);
    }
}
