/*
 * Provides up-vote and un-vote URLs for posts to the VotableFeed base, which gets a post vote
 * repository built from the level's labels. The generic item URL is not supported here, and asking
 * for it throws.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.repository.PostVoteRepository;

import java.util.Arrays;

public final class PostVoteFeed extends VotableFeed {

    public PostVoteFeed(Context context, Level level, String featureId) {
        super(context, level, featureId, new PostVoteRepository(context, level, LevelLabels.INSTANCE.forLevel(context, level), featureId));
    }

    @Override
    public String createItemUrl(String itemId) {
        // The IllegalAccessException reaches the caller unchecked even though the method declares
        // none. The throw keyword here only satisfies the compiler, since sneakyThrow never
        // returns.
        throw PostVoteFeed.<RuntimeException>sneakyThrow(new IllegalAccessException("should not be used"));
    }

    @Override
    protected String createLikeUrl(String itemId) {
        Level level = this.getLevel();
        String featureId = this.getFeatureId();
        Object[] args = new Object[]{itemId};
        String path = String.format("posts/%s/up_vote", Arrays.copyOf(args, args.length));
        return level.createUpdateUrl(featureId, path);
    }

    @Override
    protected String createUnlikeUrl(String itemId) {
        Level level = this.getLevel();
        String featureId = this.getFeatureId();
        Object[] args = new Object[]{itemId};
        String path = String.format("posts/%s/un_up_vote", Arrays.copyOf(args, args.length));
        return level.createUpdateUrl(featureId, path);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no check happens and the original checked
        // exception is thrown as it is.
        throw (T) thrown;
    }
}
