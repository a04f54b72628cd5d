/*
 * Turns a presentation reminder broadcast into a system notification. The schedule arrives as JSON
 * in the presentation_schedule extra. The title is taken from the nested presentation object when
 * there is one, and otherwise from the schedule's own title.
 */
package io.aida.plato.activities.presentations;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import io.aida.plato.models.AppNotification;
import io.aida.plato.util.json.JsonParser;

import org.json.JSONObject;

/**
 * Woken by a presentation's reminder alarm: posts the reminder notification with the title of the
 * scheduled presentation.
 */
public class SendPresentationScheduleReminder extends BroadcastReceiver {

    private static final String CHANNEL = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        JSONObject schedule = JsonParser.INSTANCE.parseLenient(intent.getStringExtra("presentation_schedule"));
        JSONObject presentation = schedule.optJSONObject("presentation");
        String title = presentation == null ? schedule.optString("title") : presentation.optString("title");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later need a channel before a notification can be posted. Creating an
            // existing channel again with the same values does nothing, so this runs on every
            // broadcast.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Notification notification = builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText("Starts in 30 minutes")
                .setAutoCancel(true)
                .build();
        // The id is derived from the schedule id, so a second reminder for the same schedule
        // replaces the first rather than stacking beside it; auto-cancel removes it once tapped.
        manager.notify(("reminder:" + AppNotification.reminderType.getTypeId() + ":" + schedule.optString("id")).hashCode(), notification);
    }
}
