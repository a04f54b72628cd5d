/*
 * Stores and parses a feature's Info value; "infos" is created as a feature table, keyed by
 * organisation and feature_id.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Info;

/**
 * Keeps Info values in "infos" for one feature and level.
 */
public final class InfoListRepository extends FeatureLevelRepository<Info> {

    public InfoListRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    protected String getFeatureTableName() {
        return "infos";
    }

    @Override
    public Info parse(String json) {
        // The stored text is a single JSON object, parsed and then wrapped in an Info.
        return new Info(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected Info createDefault() {
        // A new empty Info on every call, so callers never share one default instance.
        return new Info();
    }
}
