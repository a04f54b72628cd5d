/*
 * Passes each Organisation it receives to the callback field of the OrganisationCallback it was
 * created with, calling that callback's onSuccess directly.
 */
package io.aida.plato.features;

import io.aida.plato.models.Organisation;

public final class OrganisationDelivery implements f.a.a.a_2.e_2<Organisation> {

    final OrganisationCallback organisationCallback;

    OrganisationDelivery(OrganisationCallback organisationCallback) {
        this.organisationCallback = organisationCallback;
    }

    @Override
    public void a(Organisation organisation) {
        organisationCallback.callback.onSuccess(organisation);
    }
}
