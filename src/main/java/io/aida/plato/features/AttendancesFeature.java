/*
 * Attendance feature: the constructor gives ItemAttendanceBase an AttendanceRepository built with
 * the labels looked up for this context and level. createItemUrl sends item creation to the
 * level's attendances update URL.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.features.base.ItemAttendanceBase;
import io.aida.plato.models.Attendance;
import io.aida.plato.repository.AttendanceRepository;

public final class AttendancesFeature extends ItemAttendanceBase<Attendance> {

    public AttendancesFeature(Context context, String featureId, Level level) {
        super(
                context, featureId, level, new AttendanceRepository(
                context, level, LevelLabels.INSTANCE.forLevel(context, level), featureId));
    }

    @Override
    public String createItemUrl(String itemId) {
        // Only the feature id and the fixed path go into the URL, so every itemId yields the same
        // one.
        return getLevel().createUpdateUrl(getFeatureId(), "attendances");
    }
}
