/*
 * Builds the comment, like and unlike URLs for blog items by putting the item id into a fixed
 * "blogs/<id>/..." path and letting the level turn it into a full URL for this feature. The base
 * class receives a blog-like repository built from the level's labels.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.repository.BlogLikeRepository;

import java.util.Arrays;

public final class BlogUrlBuilder extends BaseUrlFeed {

    public BlogUrlBuilder(Context context, Level level, String featureId) {
        super(context, level, featureId, new BlogLikeRepository(context, level, LevelLabels.INSTANCE.forLevel(context, level), featureId));
    }

    @Override
    protected String commentsUrl(String itemId) {
        Level level = this.getLevel();
        String featureId = this.getFeatureId();
        Object[] args = new Object[]{itemId};
        // Formatting a copy of the one-element args array gives the same text as formatting itemId
        // directly. Id 42 yields "blogs/42/comments", and a null id yields "blogs/null/comments".
        String path = String.format("blogs/%s/comments", Arrays.copyOf(args, args.length));
        return level.createUpdateUrl(featureId, path);
    }

    @Override
    protected String likesUrl(String itemId) {
        Level level = this.getLevel();
        String featureId = this.getFeatureId();
        Object[] args = new Object[]{itemId};
        String path = String.format("blogs/%s/likes", Arrays.copyOf(args, args.length));
        return level.createUpdateUrl(featureId, path);
    }

    @Override
    protected String likeUrl(String itemId) {
        Level level = this.getLevel();
        String featureId = this.getFeatureId();
        Object[] args = new Object[]{itemId};
        String path = String.format("blogs/%s/like", Arrays.copyOf(args, args.length));
        return level.createUpdateUrl(featureId, path);
    }

    @Override
    protected String commentUrl(String itemId) {
        Level level = this.getLevel();
        String featureId = this.getFeatureId();
        Object[] args = new Object[]{itemId};
        String path = String.format("blogs/%s/comment", Arrays.copyOf(args, args.length));
        return level.createUpdateUrl(featureId, path);
    }

    @Override
    protected String unlikeUrl(String itemId) {
        Level level = this.getLevel();
        String featureId = this.getFeatureId();
        Object[] args = new Object[]{itemId};
        // The unlike path ends in "unUpVote" rather than "unlike", so id 42 gives
        // "blogs/42/unUpVote".
        String path = String.format("blogs/%s/unUpVote", Arrays.copyOf(args, args.length));
        return level.createUpdateUrl(featureId, path);
    }
}
