/*
 * JSON callback for an organisation response. A failure calls the wrapped callback's onFailure
 * without the code or message. A success adds a ParseOrganisationTask over the body, then an
 * OrganisationDelivery bound to this object, to a new task holder, and calls a().b() on it.
 */
package io.aida.plato.features;

import io.aida.plato.Level;
import io.aida.plato.util.JsonResponseCallback;

public final class OrganisationCallback extends JsonResponseCallback {

    final Callback callback;

    OrganisationCallback(OrganisationRepository organisationRepository, Callback callback,
                         Level level) {
        super(level);
        this.callback = callback;
    }

    @Override
    protected void onFailure(int code, String message) {
        callback.onFailure();
    }

    @Override
    protected void onSuccess(String body) {
        f.a.a.a_2.d_2 platoTasks = new f.a.a.a_2.d_2();
        platoTasks.a(new ParseOrganisationTask(body));
        platoTasks.a(new OrganisationDelivery(this));
        platoTasks.a().b();
    }
}
