/*
 * Keeps per-user comment downvotes for a feature in the table the Level resolves from
 * user_comment_downvotes, and parses each stored JSON object into a CommentDownvote.
 * CommentUpvoteRepository differs only in its table and model.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.CommentDownvote;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;

public final class CommentDownvoteRepository extends UserLevelFeatureRepository<CommentDownvote> {
    public CommentDownvoteRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_comment_downvotes");
    }

    @Override
    public CommentDownvote parse(String json) {
        return new CommentDownvote(JsonParser.INSTANCE.parse(json));
    }
}
