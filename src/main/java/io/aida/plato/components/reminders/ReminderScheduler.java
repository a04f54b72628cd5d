/*
 * Builds a pending broadcast whose identity comes from the type id, the receiver class and an
 * action naming type and item. It then sets or cancels a wall-clock alarm with it. The same three
 * inputs rebuild a matching pending intent, so cancel finds what schedule created.
 */
package io.aida.plato.components.reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Date;

/**
 * Sets and cancels the app's reminders with the platform's AlarmManager. A reminder is known by
 * its type, its item and the receiver that the alarm wakes, so setting it again replaces it.
 */
public class ReminderScheduler {

    private final Context context;

    public ReminderScheduler(Context context) {
        // The application context outlives any activity that passes itself in.
        this.context = context.getApplicationContext();
    }

    /** Wakes receiver at time with data as the intent's extras. */
    public void schedule(Date time, int typeId, String itemId, Class<?> receiver, Bundle data) {
        Intent intent = intent(typeId, itemId, receiver).putExtras(data);
        // FLAG_UPDATE_CURRENT puts the new extras into an existing matching pending intent.
        // Scheduling the same reminder twice therefore leaves one alarm, with the later call's
        // time and data.
        PendingIntent operation = PendingIntent.getBroadcast(context, typeId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP reads time as wall-clock milliseconds and wakes the device when the alarm
        // fires.
        alarms().set(AlarmManager.RTC_WAKEUP, time.getTime(), operation);
    }

    public void cancel(int typeId, String itemId, Class<?> receiver) {
        PendingIntent operation = PendingIntent.getBroadcast(context, typeId, intent(typeId, itemId, receiver),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        // FLAG_NO_CREATE returns null when no such reminder was scheduled, so cancelling an
        // unknown reminder does nothing.
        if (operation != null) {
            alarms().cancel(operation);
            // Cancelling the pending intent as well means a later NO_CREATE lookup no longer finds
            // it.
            operation.cancel();
        }
    }

    /** The action names type and item, so each reminder has its own pending intent. */
    private Intent intent(int typeId, String itemId, Class<?> receiver) {
        // Example: type 3 and item "42" give the action "reminder:3:42"; extras take no part in
        // matching, so the ids must be in the action.
        return new Intent(context, receiver).setAction("reminder:" + typeId + ":" + itemId);
    }

    private AlarmManager alarms() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
