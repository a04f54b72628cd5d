/*
 * Loads galleries for one feature through the shared DataLoader base, with GalleryRepository as
 * its store and "galleries" as the endpoint name.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.Gallery;
import io.aida.plato.repository.GalleryRepository;

public final class GalleryFeature extends DataLoader<Gallery> {

    public GalleryFeature(Context context, String featureId, Level level) {
        super(context, featureId, level, new GalleryRepository(context, featureId, level));
    }

    @Override
    protected String endpoint() {
        return "galleries";
    }
}
