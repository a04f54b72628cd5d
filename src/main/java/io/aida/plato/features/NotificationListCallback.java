package io.aida.plato.features;

import io.aida.plato.Level;
import io.aida.plato.util.JsonResponseCallback;

/**
 * Turns a notification list response into a NotificationList for the wrapped callback. Failures pass
 * through with the code and body dropped.
 */
public final class NotificationListCallback extends JsonResponseCallback {

    final Callback callback;

    /**
     * The service argument is not stored.
     */
    NotificationListCallback(NotificationsService notificationsService, Callback callback, Level level) {
        super(level);
        this.callback = callback;
    }

    @Override
    protected void onFailure(int code, String message) {
        callback.onFailure();
    }

    @Override
    protected void onSuccess(String body) {
        // Parse in the background, then deliver the result to the callback.
        f.a.a.a_2.d_2 tasks = new f.a.a.a_2.d_2();
        tasks.a(new ParseNotificationTask(body));
        tasks.a(new NotificationDelivery(this));
        tasks.a().b();
    }
}
