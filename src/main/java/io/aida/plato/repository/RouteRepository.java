/*
 * Keeps one route per feature and level in the fixed user_routes table, stored as a JSON object
 * rather than an array.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.Route;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;

import org.json.JSONObject;

public final class RouteRepository extends FeatureLevelRepository<Route> {
    public RouteRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    public Route parse(String json) {
        return new Route(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected Route createDefault() {
        // The default is a Route over an empty JSON object, the same shape parse builds from
        // stored JSON, so callers always get a Route.
        return new Route(new JSONObject());
    }

    @Override
    protected String getFeatureTableName() {
        return "user_routes";
    }
}
