/*
 * Keeps per-user comment upvotes for a feature in the table the Level resolves from
 * user_comment_upvotes, and turns each stored JSON object into a CommentUpvote. The final table
 * name comes from the Level instance passed in.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.CommentUpvote;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;

public final class CommentUpvoteRepository extends UserLevelFeatureRepository<CommentUpvote> {
    public CommentUpvoteRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_comment_upvotes");
    }

    @Override
    public CommentUpvote parse(String json) {
        return new CommentUpvote(JsonParser.INSTANCE.parse(json));
    }
}
