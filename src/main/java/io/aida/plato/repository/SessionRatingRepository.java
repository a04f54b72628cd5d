/*
 * Holds user session ratings per feature in the table the Level resolves from
 * user_session_ratings. Each stored JSON object becomes a SessionRating, and the constructor
 * passes level, user and feature straight to UserLevelFeatureRepository.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.SessionRating;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;

public final class SessionRatingRepository extends UserLevelFeatureRepository<SessionRating> {
    public SessionRatingRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_session_ratings");
    }

    @Override
    public SessionRating parse(String json) {
        return new SessionRating(JsonParser.INSTANCE.parse(json));
    }
}
