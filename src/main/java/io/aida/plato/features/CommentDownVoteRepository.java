/*
 * Builds the down-vote and undo-down-vote URLs for comments within one feature. It is backed by a
 * local down-vote repository keyed by the level, its labels and the feature id. Asking it for a
 * generic item URL throws.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;

public final class CommentDownVoteRepository extends IdentifiedFeatureBase {

    public CommentDownVoteRepository(Context context, Level level, String featureId) {
        super(context, level, featureId, new io.aida.plato.repository.CommentDownvoteRepository(context, level, LevelLabels.INSTANCE.forLevel(context, level), featureId));
    }

    @Override public String createItemUrl(String itemId) {
        throw sneakyThrow(new IllegalAccessException("should not be used"));
    }

    @Override protected String createDownVoteUrl(String itemId) {
        // Example: item id "c1" passes the path "comments/c1/down_vote" with the feature id to
        // createUpdateUrl.
        return getLevel().createUpdateUrl(getFeatureId(), String.format("comments/%s/down_vote", itemId));
    }

    @Override protected String createUnDownVoteUrl(String itemId) {
        return getLevel().createUpdateUrl(getFeatureId(), String.format("comments/%s/un_down_vote", itemId));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast lets a checked exception escape without a throws clause, and it never
        // returns, so callers write throw sneakyThrow(...) only to satisfy the compiler.
        throw (T) throwable;
    }
}
