/*
 * Stores SocialFeedItem records in the "social_feed" table for one feature id and Level; each
 * stored JSON string is parsed into a SocialFeedItem, and a blank item serves as the default.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.SocialFeedItem;

public final class SocialFeedRepository extends FeatureLevelRepository<SocialFeedItem> {
    @Override
    public SocialFeedItem parse(String json) {
        return new SocialFeedItem(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected SocialFeedItem createDefault() {
        return new SocialFeedItem();
    }

    @Override
    protected String getFeatureTableName() {
        // The name is returned exactly as written and is not passed through Level.getTable.
        return "social_feed";
    }

    public SocialFeedRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
