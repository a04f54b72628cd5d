/*
 * Stores and parses a feature's Gallery value; "galleries" is created as a feature table, keyed by
 * organisation and feature_id.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Gallery;

/**
 * Keeps Gallery values in "galleries" for one feature and level.
 */
public final class GalleryRepository extends FeatureLevelRepository<Gallery> {

    public GalleryRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    protected String getFeatureTableName() {
        return "galleries";
    }

    @Override
    public Gallery parse(String json) {
        // The stored text holds one JSON object, which is parsed and then wrapped in a Gallery.
        return new Gallery(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected Gallery createDefault() {
        // A new empty Gallery on every call, so no two callers share one default.
        return new Gallery();
    }
}
