/*
 * Loads Route items from the feature's raw attendances/configuration.json path through
 * RouteRepository, replacing DataLoader's URL building.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.Route;
import io.aida.plato.repository.RouteRepository;

public final class AttendancesConfigFeature extends DataLoader<Route> {

    public AttendancesConfigFeature(Context context, String featureId, Level level) {
        super(context, featureId, level, new RouteRepository(context, featureId, level));
    }

    /**
     * The before and after arguments are ignored, so every load asks for the same configuration
     * file.
     */
    @Override
    protected String buildUrl(String before, String after) {
        return getLevel().getRawUrl(getFeatureId(), "attendances/configuration.json");
    }


    @Override
    protected String urlPrefix() {
        return "";
    }

    /**
     * Throws on every call; the URL for this feature comes from buildUrl instead.
     */
    @Override
    protected String endpoint() {
        throw new IllegalStateException();
    }
}
