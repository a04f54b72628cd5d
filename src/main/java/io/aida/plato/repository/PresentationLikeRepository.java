/*
 * Stores a user's presentation likes per level and feature, with dirty tracking, in the table
 * Level.getTable returns for user_presentation_likes, and reads each row's JSON as a BlogLike.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.BlogLike;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;

public final class PresentationLikeRepository extends UserLevelFeatureRepository<BlogLike> {

    public PresentationLikeRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    public BlogLike parse(String json) {
        return new BlogLike(JsonParser.INSTANCE.parse(json));
    }

    protected String getTableName() {
        return getLevel().getTable("user_presentation_likes");
    }
}
