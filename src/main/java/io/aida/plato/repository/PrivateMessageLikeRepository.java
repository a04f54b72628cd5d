/*
 * Stores per-user private message likes for a feature in the table the Level resolves from
 * user_private_messages_likes. It reuses the BlogLike model, so each stored JSON object is parsed
 * just as BlogLikeRepository does, only from a different table.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.BlogLike;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;

public final class PrivateMessageLikeRepository extends UserLevelFeatureRepository<BlogLike> {
    public PrivateMessageLikeRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_private_messages_likes");
    }

    @Override
    public BlogLike parse(String json) {
        return new BlogLike(JsonParser.INSTANCE.parse(json));
    }
}
