/*
 * Loads surveys for one feature through DataLoader with SurveyRepository. It can also post a
 * single answer to a survey question.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.Survey;
import io.aida.plato.repository.SurveyRepository;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;

public final class SurveyFeature extends DataLoader<Survey> {

    public SurveyFeature(Context context, String featureId, Level level) {
        super(context, featureId, level, new SurveyRepository(context, featureId, level));
    }

    @Override
    protected String endpoint() {
        return "surveys";
    }

    /** Sends the user's answer text to a question of a live survey. */
    public void sendAnswer(String surveyId, String questionId, String text) {
        // The answer is posted as the multipart fields question_id and answer_text. For survey "3"
        // the path is "surveys/3/answers".
        HttpRequestBuilder.create(getContext().getApplicationContext(), getLevel(), getSession().getUser())
                .load(getLevel().createUpdateUrl(getFeatureId(), "surveys/" + surveyId + "/answers"))
                .setMultipartParameter("question_id", questionId)
                .setMultipartParameter("answer_text", text)
                .asString()
                .withResponse()
                .setCallback(new JsonResponseCallback(getLevel()) {
                    // Both handlers are empty, and the method returns nothing, so the caller
                    // learns neither outcome.
                    @Override
                    protected void onSuccess(String body) {
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                    }
                });
    }
}
