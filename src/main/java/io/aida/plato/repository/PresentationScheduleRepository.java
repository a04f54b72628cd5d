/*
 * Holds each user's presentation schedule for one feature in the table the Level resolves from
 * user_presentation_schedules. Stored values are single JSON objects parsed into
 * PresentationSchedule. The rest is left to UserLevelFeatureRepository, whose constructor receives
 * the user, level and feature.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.PresentationSchedule;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;

public final class PresentationScheduleRepository extends UserLevelFeatureRepository<PresentationSchedule> {
    public PresentationScheduleRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_presentation_schedules");
    }

    @Override
    public PresentationSchedule parse(String json) {
        return new PresentationSchedule(JsonParser.INSTANCE.parse(json));
    }
}
