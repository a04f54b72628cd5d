/*
 * Holds an assessment's questions as raw JSON objects and answers two lookups over them: the ids
 * of the first questions in list order, and the question with a given id.
 */
package io.aida.plato.models;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The questions of an assessment, each the JSON object of one question (id, text, options).
 */
public class QuestionList extends PlatoArrayList<JSONObject> {

    public QuestionList(JSONArray json) {
        // The mapper returns each element unchanged, so every question keeps every field of its
        // server object.
        super(json, question -> question);
    }

    /** The ids of the first count questions, in this list's order. */
    public QuestionIdList take(int count) {
        QuestionIdList ids = new QuestionIdList();
        // Stops at whichever is smaller, count or size(); a count of zero or less gives an empty
        // list.
        for (int i = 0; i < count && i < size(); i++) {
            ids.add(get(i).optString("id"));
        }
        return ids;
    }

    /** The question with this id, or null. */
    public JSONObject find(String id) {
        for (JSONObject question : this) {
            // With repeated ids the first match wins; a null id matches nothing, because optString
            // never returns null.
            if (question.optString("id").equals(id)) {
                return question;
            }
        }
        return null;
    }
}
