/*
 * Reads a user's answer from JSON: the assessment it belongs to and the answer text, each an empty
 * string when absent.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A user's answer in an assessment.
 */
public class AssessmentAnswer extends Item {

    public AssessmentAnswer(JSONObject json) {
        super(json);
    }

    public String getAssessmentId() {
        return json.optString("assessment_id");
    }

    public String getAnswer() {
        return json.optString("answer");
    }
}
