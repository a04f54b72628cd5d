/*
 * Stores and parses a feature's Forum value; "forums" is created as a feature table, keyed by
 * organisation and feature_id.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Forum;

/**
 * Keeps Forum values in "forums" for one feature and level.
 */
public final class ForumRepository extends FeatureLevelRepository<Forum> {

    public ForumRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    protected String getFeatureTableName() {
        return "forums";
    }

    @Override
    public Forum parse(String json) {
        // The stored text is one JSON object, parsed and then wrapped in a Forum.
        return new Forum(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected Forum createDefault() {
        // A new empty Forum on every call, so callers never share a default instance.
        return new Forum();
    }
}
