/*
 * Stores and parses a user's notification likes as BlogLike values; user_notification_likes is
 * created with the per-user columns: dirty, feature_id, user_id and item_id beside
 * organisation_id.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.BlogLike;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;

/**
 * Per-user likes of notifications, which belong to the level rather than to a feature: rows keep
 * an empty feature id in user_notification_likes.
 */
public final class NotificationLikeRepository extends UserLevelFeatureRepository<BlogLike> {
    public NotificationLikeRepository(Context context, Level level, String userId) {
        super(context, level, userId, "");
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_notification_likes");
    }

    @Override
    public BlogLike parse(String json) {
        // The value in each row is a single JSON object, which is parsed and then wrapped as a
        // BlogLike.
        return new BlogLike(JsonParser.INSTANCE.parse(json));
    }
}
