/*
 * Keeps a user's attendance records for one feature in the table the Level resolves from
 * user_attendances, and parses each stored JSON object into an Attendance. As in
 * AttendanceTelemetryRepository, parse stays protected rather than public.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.Attendance;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;

public final class AttendanceRepository extends UserLevelFeatureRepository<Attendance> {
    public AttendanceRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_attendances");
    }

    @Override
    protected Attendance parse(String json) {
        return new Attendance(JsonParser.INSTANCE.parse(json));
    }
}
