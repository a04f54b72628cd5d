package io.aida.plato.features;

import io.aida.plato.models.NotificationList;

/**
 * Hands the parsed NotificationList to the callback held by the list callback that created this.
 */
public final class NotificationDelivery implements f.a.a.a_2.e_2<NotificationList> {

    final NotificationListCallback listCallback;

    NotificationDelivery(NotificationListCallback notificationListCallback) {
        listCallback = notificationListCallback;
    }

    @Override
    public void a(NotificationList notifications) {
        listCallback.callback.onSuccess(notifications);
    }
}
