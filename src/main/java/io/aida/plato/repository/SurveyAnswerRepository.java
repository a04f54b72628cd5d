/*
 * Stores a user's survey answers per level and feature in the level-resolved "user_survey_answers"
 * table through UserLevelFeatureRepository. Each row's value is one JSON object rebuilt as a
 * Survey2.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Survey2;

public class SurveyAnswerRepository extends UserLevelFeatureRepository<Survey2> {

    public SurveyAnswerRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_survey_answers");
    }

    @Override
    public Survey2 parse(String jsonString) {
        return new Survey2(JsonParser.INSTANCE.parse(jsonString));
    }

}
