/*
 * Attendance telemetry feature: the constructor gives ItemAttendanceBase an
 * AttendanceTelemetryRepository built with the labels looked up for this context and level.
 * createItemUrl sends item creation to the level's attendance_telemetries update URL for this
 * feature.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.features.base.ItemAttendanceBase;
import io.aida.plato.models.AttendanceTelemetry;
import io.aida.plato.repository.AttendanceTelemetryRepository;

public final class AttendanceTelemetriesFeature
        extends ItemAttendanceBase<AttendanceTelemetry> {

    public AttendanceTelemetriesFeature(Context context, String featureId, Level level) {
        super(
                context, featureId, level, new AttendanceTelemetryRepository(
                context, level, LevelLabels.INSTANCE.forLevel(context, level), featureId));
    }

    @Override
    public String createItemUrl(String itemId) {
        // The URL is built from the feature id and a fixed path only, so every itemId gives the
        // same URL.
        return getLevel().createUpdateUrl(getFeatureId(), "attendance_telemetries");
    }
}
