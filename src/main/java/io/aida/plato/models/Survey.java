/*
 * Reads a survey's id, questions and state flags from its JSON object. Together with the user's
 * SurveyResponse, it decides whether the answers may still change. getQuestions wraps each
 * question again on every call, while getQuestionCount only measures the array.
 */
package io.aida.plato.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A survey: its questions, whether it is live (answers are sent as they are typed) and whether the
 * user has submitted it; a submitted survey takes changes only when it "can_update".
 */
public class Survey extends Item {

    /**
     * The single shared instance; getType gives the content type "Survey".
     */
    public static final Companion Companion = new Companion();

    public Survey() {
    }

    public Survey(JSONObject json) {
        super(json);
    }

    public String getSurveyId() {
        return json.optString("id");
    }

    public List<Question> getQuestions() {
        List<Question> questions = new ArrayList<>();
        JSONArray array = json.optJSONArray("questions");
        // A missing "questions" array gives an empty list; the list is new on each call, so
        // editing it does not change the survey.
        for (int i = 0; array != null && i < array.length(); i++) {
            questions.add(new Question(array.optJSONObject(i)));
        }
        return questions;
    }

    public int getQuestionCount() {
        JSONArray array = json.optJSONArray("questions");
        // Zero when the array is missing; no Question objects are built to count.
        return array == null ? 0 : array.length();
    }

    public boolean isLive() {
        return json.optBoolean("is_live");
    }

    public boolean isSubmitted() {
        return json.optBoolean("is_submitted");
    }

    /** Whether the user's response may change: the survey is not submitted yet, or allows updates. */
    public boolean canUpdate(SurveyResponse response) {
        // Either the survey's own flag or a complete response counts as submitted; with a null
        // response, only the flag counts.
        boolean submitted = isSubmitted() || (response != null && response.isComplete());
        // Example: not submitted with an incomplete response gives true; a complete response with
        // "can_update" false gives false; the same response with "can_update" true gives true.
        return !submitted || json.optBoolean("can_update");
    }

    public static final class Companion {
        private Companion() {
        }

        /** The content type of surveys in posted events. */
        public String getType() {
            return "Survey";
        }
    }
}
