/*
 * Builds the comment, post, like and unlike URLs for posts by putting the item id into a
 * "posts/<id>/..." path and letting the level resolve it for this feature. Every method formats
 * its path the same way; they differ only in the suffix.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.repository.PostDataRepository;

import java.util.Arrays;

public final class PostUrlBuilder extends BaseUrlFeed {

    public PostUrlBuilder(Context context, Level level, String featureId) {
        // The base class gets a post data repository built from the level's labels and this
        // feature.
        super(context, level, featureId, new PostDataRepository(context, level, LevelLabels.INSTANCE.forLevel(context, level), featureId));
    }

    @Override
    protected String commentsUrl(String itemId) {
        Level level = this.getLevel();
        String featureId = this.getFeatureId();
        Object[] args = new Object[]{itemId};
        // A null id formats as "null", giving "posts/null/comments".
        String path = String.format("posts/%s/comments", Arrays.copyOf(args, args.length));
        return level.createUpdateUrl(featureId, path);
    }

    @Override
    protected String postUrl(String itemId) {
        Level level = this.getLevel();
        String featureId = this.getFeatureId();
        Object[] args = new Object[]{itemId};
        // With no suffix, this path addresses the post itself; id 42 gives "posts/42".
        String path = String.format("posts/%s", Arrays.copyOf(args, args.length));
        return level.createUpdateUrl(featureId, path);
    }

    @Override
    protected String likesUrl(String itemId) {
        Level level = this.getLevel();
        Object[] args = new Object[]{itemId};
        String path = String.format("posts/%s/likes", Arrays.copyOf(args, args.length));
        // Gives the same kind of result as the other methods, but reads the feature id inline
        // instead of through a local.
        return level.createUpdateUrl(this.getFeatureId(), path);
    }

    @Override
    protected String likeUrl(String itemId) {
        Level level = this.getLevel();
        String featureId = this.getFeatureId();
        Object[] args = new Object[]{itemId};
        String path = String.format("posts/%s/like", Arrays.copyOf(args, args.length));
        return level.createUpdateUrl(featureId, path);
    }

    @Override
    protected String commentUrl(String itemId) {
        Level level = this.getLevel();
        String featureId = this.getFeatureId();
        Object[] args = new Object[]{itemId};
        String path = String.format("posts/%s/comment", Arrays.copyOf(args, args.length));
        return level.createUpdateUrl(featureId, path);
    }

    @Override
    protected String unlikeUrl(String itemId) {
        Level level = this.getLevel();
        String featureId = this.getFeatureId();
        Object[] args = new Object[]{itemId};
        String path = String.format("posts/%s/unlike", Arrays.copyOf(args, args.length));
        // Post unlikes use "unlike", while blogs use "unUpVote"; id 42 gives "posts/42/unlike".
        return level.createUpdateUrl(featureId, path);
    }
}
