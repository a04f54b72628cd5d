/*
 * Base for vote feeds: stores the feature id for subclasses and passes the context, level and
 * up-vote repository on to AbstractLikeRepository.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.CommentUpvote;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;

public abstract class VotableFeed extends AbstractLikeRepository {
    private String featureId;

    public VotableFeed(Context context, Level level, String featureId, UserLevelFeatureRepository<CommentUpvote> upVoteRepository) {
        super(context, level, upVoteRepository);
        this.featureId = featureId;
    }

    protected final String getFeatureId() {
        return this.featureId;
    }
}
