/*
 * A list of blog posts; the JSON constructor hands Blog::new to PlatoArrayList to build each
 * element.
 */
package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The blog posts of a feature.
 */
public class BlogList extends PlatoArrayList<Blog> {

    public BlogList() {
        super();
    }

    public BlogList(JSONArray json) {
        super(json, Blog::new);
    }
}
