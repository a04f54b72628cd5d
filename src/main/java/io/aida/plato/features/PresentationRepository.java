/*
 * Loads a feature's presentations through DataLoader from the "presentations" endpoint, kept in
 * the matching local presentation repository.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.Presentation;

public final class PresentationRepository extends DataLoader<Presentation> {
    public PresentationRepository(Context context, String featureId, Level level) {
        super(context, featureId, level, new io.aida.plato.repository.PresentationRepository(context, featureId, level));
    }

    @Override protected String endpoint() {
        return "presentations";
    }
}
