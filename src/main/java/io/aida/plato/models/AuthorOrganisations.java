/*
 * A list of organisations; the JSON constructor hands Organisation::new to PlatoArrayList to build
 * each element.
 */
package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The organisations of an author.
 */
public class AuthorOrganisations extends PlatoArrayList<Organisation> {

    public AuthorOrganisations() {
        super();
    }

    public AuthorOrganisations(JSONArray json) {
        super(json, Organisation::new);
    }
}
