/*
 * Schedules a presentation for the user through the attendance base. On top of the base's reminder
 * handling, it sets a local reminder before the presentation starts. The reminder carries the
 * level, the feature id and the schedule's string form in a Bundle for
 * SendPresentationScheduleReminder.
 */
package io.aida.plato.features;

import android.content.Context;
import android.os.Bundle;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.activities.presentations.SendPresentationScheduleReminder;
import io.aida.plato.components.reminders.ReminderScheduler;
import io.aida.plato.features.base.ItemAttendanceBase;
import io.aida.plato.models.AppNotification;
import io.aida.plato.models.PresentationSchedule;
import io.aida.plato.repository.PresentationScheduleRepository;

import java.util.Date;

public final class PresentationScheduleFeature extends ItemAttendanceBase<PresentationSchedule> {
    public PresentationScheduleFeature(Context context, String featureId, Level level) {
        super(context, featureId, level, new PresentationScheduleRepository(context, level, LevelLabels.INSTANCE.forLevel(context, level), featureId));
    }

    @Override
    public String createItemUrl(String itemId) {
        return this.getLevel().createUpdateUrl(this.getFeatureId(), String.format("/presentations/%s/schedule", itemId));
    }

    @Override
    public void scheduleReminder(PresentationSchedule item) {
        // Runs the base reminder logic first, then adds this feature's own reminder.
        super.scheduleReminder(item);
        ReminderScheduler scheduler = new ReminderScheduler(this.getContext());
        // Cancels with the same type id, item id and class that schedule is given below, so
        // rescheduling an item targets the same reminder slot.
        scheduler.cancel(AppNotification.reminderType.getTypeId(), item.getItemId(), SendPresentationScheduleReminder.class);
        Bundle data = new Bundle();
        data.putParcelable("level", this.getLevel());
        data.putString("feature_id", this.getFeatureId());
        data.putString("presentation_schedule", item.toString());

        // remind 30 minutes before the presentation starts
        long notificationTime = item.getStartTime().getTime() - 1000 * 60 * 30;
        scheduler.schedule(new Date(notificationTime), AppNotification.reminderType.getTypeId(), item.getItemId(), SendPresentationScheduleReminder.class, data);
    }

}
