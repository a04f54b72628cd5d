package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The assessments of a feature.
 */
public class Assessment2 extends PlatoArrayList<Assessment> {

    public Assessment2() {
        super();
    }

    public Assessment2(JSONArray json) {
        super(json, Assessment::new);
    }
}
