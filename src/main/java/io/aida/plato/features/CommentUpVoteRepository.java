/*
 * Supplies the up-vote and undo-up-vote URLs for comments in one feature, paired with a local
 * up-vote repository built from the level, its labels and the feature id. The generic item URL is
 * refused by throwing.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;

public final class CommentUpVoteRepository extends VotableFeed {

    public CommentUpVoteRepository(Context context, Level level, String featureId) {
        super(context, level, featureId, new io.aida.plato.repository.CommentUpvoteRepository(context, level, LevelLabels.INSTANCE.forLevel(context, level), featureId));
    }

    @Override public String createItemUrl(String itemId) {
        // IllegalAccessException is checked, yet it leaves through sneakyThrow, so callers see no
        // throws clause.
        throw sneakyThrow(new IllegalAccessException("should not be used"));
    }

    @Override protected String createLikeUrl(String itemId) {
        // Example: item id "c1" gives the path "comments/c1/up_vote" under the feature's update
        // URL.
        return getLevel().createUpdateUrl(getFeatureId(), String.format("comments/%s/up_vote", itemId));
    }

    @Override protected String createUnlikeUrl(String itemId) {
        return getLevel().createUpdateUrl(getFeatureId(), String.format("comments/%s/un_up_vote", itemId));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
