/*
 * Holds a user's challenge task answers for one feature in the table the Level builds from
 * user_challenge_task_answers. parse expects a single JSON object, not an array, and wraps it in a
 * ChallengeTaskAnswer; the base class supplies the rest.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.ChallengeTaskAnswer;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;

public final class ChallengeTaskAnswerRepository extends UserLevelFeatureRepository<ChallengeTaskAnswer> {
    public ChallengeTaskAnswerRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_challenge_task_answers");
    }

    @Override
    public ChallengeTaskAnswer parse(String json) {
        return new ChallengeTaskAnswer(JsonParser.INSTANCE.parse(json));
    }
}
