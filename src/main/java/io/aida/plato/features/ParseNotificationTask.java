package io.aida.plato.features;

import io.aida.plato.models.Notification3;
import io.aida.plato.util.json.JsonParser;

/**
 * Builds a Notification3 from the response, which is parsed as a JSON array.
 */
final class ParseNotificationTask<ActionResult> implements f.a.a.a_2.c_2<Notification3> {

    final String result;

    @Override
    public final Notification3 a() {
        return new Notification3(JsonParser.INSTANCE.parseArray(result));
    }

    ParseNotificationTask(String str) {
        this.result = str;
    }
}
