/*
 * Stores and parses one category's posts for a feature; category_posts is created among the item
 * tables, with feature_id and item_id columns beside organisation_id.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.ItemFeatureRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Posts;

/**
 * Keeps the posts of one category in "category_posts", one row per feature and category.
 */
public final class CategoryPostRepository extends ItemFeatureRepository<Posts> {

    public CategoryPostRepository(Context context, String featureId, Level level, String categoryId) {
        super(context, featureId, level, categoryId);
    }

    @Override
    protected String getFeatureTableName() {
        return "category_posts";
    }

    @Override
    public Posts parse(String json) {
        // The stored value is a JSON array, so it is read with parseArray, not parse.
        return new Posts(JsonParser.INSTANCE.parseArray(json));
    }

    @Override
    protected Posts createDefault() {
        // A new empty Posts on every call, so callers never share one default.
        return new Posts();
    }
}
