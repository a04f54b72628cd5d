/*
 * Keeps attendance telemetry per user and feature in the table the Level resolves from
 * user_attendance_telemetries. Each stored value is one JSON object parsed into
 * AttendanceTelemetry. Apart from the table and the model, it matches AttendanceRepository.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.AttendanceTelemetry;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;

public final class AttendanceTelemetryRepository extends UserLevelFeatureRepository<AttendanceTelemetry> {
    public AttendanceTelemetryRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_attendance_telemetries");
    }

    @Override
    protected AttendanceTelemetry parse(String json) {
        return new AttendanceTelemetry(JsonParser.INSTANCE.parse(json));
    }
}
