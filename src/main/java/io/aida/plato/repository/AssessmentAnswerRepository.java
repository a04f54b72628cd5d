/*
 * Stores a user's AssessmentAnswer items per level and feature, with dirty tracking, in the table
 * Level.getTable returns for user_assessment_answers.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.AssessmentAnswer;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;

public final class AssessmentAnswerRepository extends UserLevelFeatureRepository<AssessmentAnswer> {
    public AssessmentAnswerRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    protected String getTableName() {
        return getLevel().getTable("user_assessment_answers");
    }

    /**
     * Parse errors are not caught here or in build, so they reach callers of find and the list
     * methods.
     */
    public AssessmentAnswer parse(String json) {
        return new AssessmentAnswer(JsonParser.INSTANCE.parse(json));
    }
}
