/*
 * Adds a feature id to ItemUrlBase so subclasses can scope their like and comment URLs to one
 * feature.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.models.BlogLike;

/**
 * Likes and comments of the items of one feature: the subclass's URLs are scoped to the feature.
 */
public abstract class BaseUrlFeed extends ItemUrlBase {

    private final String featureId;

    public BaseUrlFeed(Context context, Level level, String featureId, UserLevelFeatureRepository<BlogLike> likes) {
        super(context, level, likes);
        this.featureId = featureId;
    }

    /** The URL of the item itself, where the feed has one. */
    protected String postUrl(String itemId) {
        // The default for feeds without a per-item URL: unless a subclass overrides this, any call
        // ends in UnsupportedOperationException.
        throw new UnsupportedOperationException("This feed has no item URL");
    }

    protected final String getFeatureId() {
        return featureId;
    }
}
