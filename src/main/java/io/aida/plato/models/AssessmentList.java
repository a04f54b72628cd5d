/*
 * A list of assessments; the JSON constructor hands Assessment::new to PlatoArrayList to build
 * each element.
 */
package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The assessments of a feature.
 */
public class AssessmentList extends PlatoArrayList<Assessment> {

    public AssessmentList() {
        super();
    }

    public AssessmentList(JSONArray json) {
        super(json, Assessment::new);
    }
}
