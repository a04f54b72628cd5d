/*
 * Records blog views per user and feature in the table the Level resolves from user_blog_views.
 * Each stored value is one JSON object turned into a BlogSummary, and the rest is inherited from
 * UserLevelFeatureRepository.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.BlogSummary;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;

public final class BlogViewRepository extends UserLevelFeatureRepository<BlogSummary> {
    public BlogViewRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_blog_views");
    }

    @Override
    public BlogSummary parse(String json) {
        return new BlogSummary(JsonParser.INSTANCE.parse(json));
    }
}
