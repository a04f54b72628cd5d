/*
 * Stores a user's blog likes for one feature in the table the Level resolves from user_blog_likes,
 * and parses each stored JSON object into a BlogLike. Storage and lookup are inherited from
 * UserLevelFeatureRepository.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.BlogLike;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;

public final class BlogLikeRepository extends UserLevelFeatureRepository<BlogLike> {
    public BlogLikeRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_blog_likes");
    }

    @Override
    public BlogLike parse(String json) {
        return new BlogLike(JsonParser.INSTANCE.parse(json));
    }
}
