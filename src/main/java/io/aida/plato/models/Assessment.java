/*
 * Reads an assessment's id, name, questions and question settings from its JSON.
 */
package io.aida.plato.models;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One assessment: its questions, how many of them a user gets, and whether they are shuffled.
 */
public class Assessment extends Item {

    public Assessment(JSONObject json) {
        super(json);
    }

    public String getId() {
        return json.optString("id");
    }

    public String getName() {
        return json.optString("name");
    }

    public QuestionList getQuestions() {
        return new QuestionList(json.optJSONArray("questions"));
    }

    /** All the questions unless the assessment sets fewer. */
    public int getQuestionCount() {
        JSONArray questions = json.optJSONArray("questions");
        // question_count wins when present. Otherwise all questions count: 12 questions and no
        // count gives 12, and a missing questions array gives 0.
        return json.optInt("question_count", questions == null ? 0 : questions.length());
    }

    public boolean shouldShuffleQuestions() {
        // Questions keep their order unless shuffle_questions is true.
        return json.optBoolean("shuffle_questions", false);
    }
}
