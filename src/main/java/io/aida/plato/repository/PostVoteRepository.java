/*
 * Stores and parses a user's post up votes for one feature and reuses CommentUpvote as the value
 * type; user_post_upvotes is created with the per-user columns, including dirty and item_id.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.CommentUpvote;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;

/**
 * Per-user up votes of posts, each a JSON object in user_post_upvotes.
 */
public final class PostVoteRepository extends UserLevelFeatureRepository<CommentUpvote> {
    public PostVoteRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_post_upvotes");
    }

    @Override
    public CommentUpvote parse(String json) {
        // The value in each row is one JSON object, which is parsed and then wrapped as a
        // CommentUpvote.
        return new CommentUpvote(JsonParser.INSTANCE.parse(json));
    }
}
