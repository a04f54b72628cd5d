/*
 * Reads, from SubOrganisationRepository, the stored organisations under a parent organisation for
 * the level's user; nothing here fetches from the server.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.models.Organisation;
import io.aida.plato.repository.SubOrganisationRepository;

import java.util.List;

/**
 * The organisations under a level that its signed-in user works for, as stored.
 */
public final class SubOrganisationsService {

    private final SubOrganisationRepository store;

    public SubOrganisationsService(Context context, String superOrganisationId, Level level) {
        // The user label is read once, when the service is made, and the parent organisation id
        // selects whose children are read.
        store = new SubOrganisationRepository(context, level, LevelLabels.INSTANCE.forLevel(context, level), superOrganisationId);
    }

    public List<Organisation> getItems() {
        return store.load();
    }
}
