/*
 * Stores and parses a user's post likes for one feature and reuses BlogLike as the value type;
 * user_post_likes is created with the per-user columns, including dirty and item_id.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.BlogLike;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;

/**
 * Per-user likes of posts, each a JSON object in user_post_likes.
 */
public final class PostDataRepository extends UserLevelFeatureRepository<BlogLike> {
    public PostDataRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_post_likes");
    }

    @Override
    public BlogLike parse(String json) {
        // The value in each row is one JSON object, which is parsed and then wrapped as a
        // BlogLike.
        return new BlogLike(JsonParser.INSTANCE.parse(json));
    }
}
