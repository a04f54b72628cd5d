package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.LevelKeyedRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Survey2;
import io.aida.plato.models.SurveyAnswer;

/**
 * Stores SurveyAnswer records in a LevelKeyedRepository typed on Survey2 and SurveyAnswer, scoped
 * to one user, feature and Level; the table name comes from the Level and JSON is parsed strictly.
 */
public final class UserSurveyAnswerRepository extends LevelKeyedRepository<Survey2, SurveyAnswer> {
    @Override
    protected String getTableName() {
        return this.getLevel().getTable("user_survey_answers");
    }

    @Override
    public SurveyAnswer parse(String json) {
        return new SurveyAnswer(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected SurveyAnswer createDefault() {
        // An empty SurveyAnswer is the default that LevelKeyedRepository asks for.
        return new SurveyAnswer();
    }

    public UserSurveyAnswerRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }
}
