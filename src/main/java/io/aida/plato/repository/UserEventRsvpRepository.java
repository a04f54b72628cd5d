/*
 * Keeps UserEventRsvp records in a UserLevelFeatureRepository tied to one user, feature and Level,
 * with a level-derived table name and lenient JSON parsing.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.UserEventRsvp;

/**
 * No createDefault override is needed because UserLevelFeatureRepository does not require one
 * here.
 */
public final class UserEventRsvpRepository extends UserLevelFeatureRepository<UserEventRsvp> {
    @Override
    protected String getTableName() {
        return this.getLevel().getTable("user_event_rsvps");
    }

    @Override
    public UserEventRsvp parse(String json) {
        return new UserEventRsvp(JsonParser.INSTANCE.parseLenient(json));
    }

    public UserEventRsvpRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }
}
