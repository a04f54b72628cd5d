package io.aida.plato.features;

import io.aida.plato.models.Notification3;

/**
 * Hands the parsed Notification3 to the callback held by the list callback that created this.
 */
public final class NotificationDelivery implements f.a.a.a_2.e_2<Notification3> {

    final NotificationListCallback listCallback;

    NotificationDelivery(NotificationListCallback notificationListCallback) {
        listCallback = notificationListCallback;
    }

    @Override
    public void a(Notification3 notification) {
        listCallback.callback.onSuccess(notification);
    }
}
