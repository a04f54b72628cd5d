/*
 * Loads Exhibitor items through ExhibitorRepository. Apart from the constructor, only the endpoint
 * name "exhibitors" is set here; URL building and loading come from DataLoader.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.Exhibitor;
import io.aida.plato.repository.ExhibitorRepository;

public final class ExhibitorsFeature extends DataLoader<Exhibitor> {

    public ExhibitorsFeature(Context context, String featureId, Level level) {
        super(context, featureId, level, new ExhibitorRepository(context, featureId, level));
    }

    @Override
    protected String endpoint() {
        return "exhibitors";
    }
}
