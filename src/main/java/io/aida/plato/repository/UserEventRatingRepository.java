/*
 * Stores UserEventRating records per user, feature and Level in a UserLevelFeatureRepository; the
 * table name comes from the Level, and stored JSON is parsed leniently.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.UserEventRating;

public final class UserEventRatingRepository extends UserLevelFeatureRepository<UserEventRating> {
    @Override
    protected String getTableName() {
        // Level.getTable turns the base name into the table for the current level, so the same
        // repository reads different tables per Level.
        return this.getLevel().getTable("user_event_ratings");
    }

    @Override
    public UserEventRating parse(String json) {
        return new UserEventRating(JsonParser.INSTANCE.parseLenient(json));
    }

    public UserEventRatingRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }
}
