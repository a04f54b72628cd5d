/*
 * Reads a user's survey response and gives edit access to its answers map. The map lives inside
 * the response's own JSON, so changes made through getAnswersJson stay part of the response.
 * getAnswer and the nested Answer type read one question's text and chosen option ids from that
 * map.
 */
package io.aida.plato.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's response to a survey: {"survey_id", "survey_answers": {question id: {"answer_text",
 * "options"}}, "is_complete"}. It is stored under its survey's id.
 */
public class SurveyResponse extends Survey2 {

    public SurveyResponse(JSONObject json) {
        super(json);
    }

    /**
     * Returns "survey_id" in place of the inherited id, so lookups by item id find a response by
     * its survey.
     */
    @Override
    public String getItemId() {
        return json.optString("survey_id");
    }

    public boolean isComplete() {
        return json.optBoolean("is_complete");
    }

    /** The answers by question id, held by this response: changes to it change the response. */
    public JSONObject getAnswersJson() {
        JSONObject answers = json.optJSONObject("survey_answers");
        // When the map is missing, an empty one is created and attached, so even a read leaves
        // "survey_answers" in the JSON, and later writes land in the response.
        if (answers == null) {
            answers = new JSONObject();
            try {
                json.put("survey_answers", answers);
            } catch (JSONException e) {
                // put declares the checked JSONException; it is rethrown unchecked so that callers
                // need no handler.
                throw new IllegalStateException(e);
            }
        }
        return answers;
    }

    /** The answer to the question; an empty one when it has none. */
    public Answer getAnswer(String questionId) {
        JSONObject answer = getAnswersJson().optJSONObject(questionId);
        // An unanswered question gets an Answer over a new object that is not added to the map, so
        // writing to it does not change the response.
        return new Answer(answer == null ? new JSONObject() : answer);
    }

    /** An answer to one question: its text and the ids of the chosen options. */
    public static class Answer extends Item {

        public Answer(JSONObject json) {
            super(json);
        }

        public String getText() {
            return json.optString("answer_text");
        }

        public List<String> getOptions() {
            List<String> options = new ArrayList<>();
            JSONArray array = json.optJSONArray("options");
            // A missing "options" array gives an empty list; each entry is read as text, so
            // numeric ids come back as strings.
            for (int i = 0; array != null && i < array.length(); i++) {
                options.add(array.optString(i));
            }
            return options;
        }
    }
}
