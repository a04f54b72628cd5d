/*
 * Collects the surveys a user answered under the "surveys" key and builds each element as a
 * Survey2.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The surveys a user answered.
 */
public class SurveyAnswer extends PlatoArrayList<Survey2> {

    public SurveyAnswer() {
        super("surveys");
    }

    public SurveyAnswer(JSONObject json) {
        super("surveys", json, Survey2::new);
    }
}
