/*
 * Reads and writes the signed-in user's survey responses for one feature through
 * SurveyAnswerRepository, keyed by survey id. The user id is read once in the constructor, so the
 * object serves whoever was signed in then. getResponse builds a SurveyResponse by re-parsing a
 * stored survey's JSON. When nothing is stored, it builds a response whose only key is survey_id.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.models.Survey2;
import io.aida.plato.models.SurveyResponse;
import io.aida.plato.repository.SurveyAnswerRepository;
import io.aida.plato.util.json.JsonParser;

import org.json.JSONObject;

/**
 * The signed-in user's response to each survey of a feature, kept in the survey-answer store.
 */
public final class AnswerRepository {

    private final SurveyAnswerRepository answers;
    private final String userId;

    public AnswerRepository(Context context, String featureId, Level level) {
        // Read once here; with no user, getResponse returns null for every survey id.
        userId = LevelLabels.INSTANCE.forLevel(context, level);
        answers = new SurveyAnswerRepository(context, level, userId, featureId);
    }

    /** The stored response, an empty one when there is none yet, or null without a user. */
    public SurveyResponse getResponse(String surveyId) {
        if (userId == null) {
            return null;
        }
        Survey2 stored = answers.find(surveyId);
        if (stored == null) {
            JSONObject empty = new JSONObject();
            try {
                // The key is a literal and the value a string, so the checked JSONException is
                // rethrown unchecked instead of being declared.
                empty.put("survey_id", surveyId);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            return new SurveyResponse(empty);
        }
        return new SurveyResponse(JsonParser.INSTANCE.parse(stored.toString()));
    }

    /** Stores the response, to be synced. */
    public void saveResponse(SurveyResponse response) {
        // Saved with the false flag, which the other services here pass for records the server
        // does not have yet.
        answers.save(response, false);
    }
}
