/*
 * Adapts the caller's Callback to the interface buildAgenda's builder expects, passing each result
 * it receives unchanged to onSuccess.
 */
package io.aida.plato.features;

import io.aida.plato.models.AgendaItem;
import io.aida.plato.models.CalendarEvents;

public final class AgendaCallback implements f.a.a.a_2.e_2<CalendarEvents<AgendaItem>> {

    final Callback callback;

    AgendaCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void a(CalendarEvents<AgendaItem> asyncResult) {
        this.callback.onSuccess(asyncResult);
    }
}
