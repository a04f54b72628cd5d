/*
 * Supplies the presentation-specific URLs for comments, likes and the presentation itself to the
 * BaseUrlFeed base, with likes stored in PresentationLikeRepository. Each method formats a path
 * under presentations/<id> and lets the level build the full URL for this feature.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.repository.PresentationLikeRepository;

public final class PresentationInteractionFeature extends BaseUrlFeed {

    /**
     * Arguments come in the order context, level, featureId, unlike the other features here, which
     * take featureId before level.
     */
    public PresentationInteractionFeature(Context context, Level level, String featureId) {
        super(context, level, featureId, new PresentationLikeRepository(context, level, LevelLabels.INSTANCE.forLevel(context, level), featureId));
    }

    @Override
    protected String commentsUrl(String itemId) {
        return this.getLevel().createUpdateUrl(this.getFeatureId(), String.format("presentations/%s/comments", itemId));
    }

    @Override
    protected String postUrl(String itemId) {
        return this.getLevel().createUpdateUrl(this.getFeatureId(), String.format("presentations/%s", itemId));
    }

    @Override
    protected String likesUrl(String itemId) {
        return this.getLevel().createUpdateUrl(this.getFeatureId(), String.format("presentations/%s/likes", itemId));
    }

    @Override
    protected String likeUrl(String itemId) {
        return this.getLevel().createUpdateUrl(this.getFeatureId(), String.format("presentations/%s/like", itemId));
    }

    @Override
    protected String commentUrl(String itemId) {
        return this.getLevel().createUpdateUrl(this.getFeatureId(), String.format("presentations/%s/comment", itemId));
    }

    @Override
    protected String unlikeUrl(String itemId) {
        // Unliking uses the unUpVote path, for example "presentations/9/unUpVote", not a path
        // ending in "unlike".
        return this.getLevel().createUpdateUrl(this.getFeatureId(), String.format("presentations/%s/unUpVote", itemId));
    }
}
