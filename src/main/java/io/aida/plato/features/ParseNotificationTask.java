package io.aida.plato.features;

import io.aida.plato.models.NotificationList;
import io.aida.plato.util.json.JsonParser;

/**
 * Builds a NotificationList from the response, which is parsed as a JSON array.
 */
final class ParseNotificationTask<ActionResult> implements f.a.a.a_2.c_2<NotificationList> {

    final String result;

    @Override
    public final NotificationList a() {
        return new NotificationList(JsonParser.INSTANCE.parseArray(result));
    }

    ParseNotificationTask(String str) {
        this.result = str;
    }
}
