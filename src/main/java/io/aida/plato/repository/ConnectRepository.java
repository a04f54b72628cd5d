/*
 * Binds Connect records to the "connects" table through the FeatureLevelRepository hooks: parse
 * turns a stored JSON string into a Connect, and createDefault supplies a blank Connect.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Connect;

public final class ConnectRepository extends FeatureLevelRepository<Connect> {
    @Override
    public Connect parse(String json) {
        // The strict JsonParser.parse is used here; SocialTagRepository and the user-level
        // repositories call parseLenient instead.
        return new Connect(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected Connect createDefault() {
        return new Connect();
    }

    @Override
    protected String getFeatureTableName() {
        return "connects";
    }

    public ConnectRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
