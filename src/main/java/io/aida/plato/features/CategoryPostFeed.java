/*
 * Pages through the posts of one category for a feature, reusing the list feed's URL building on
 * the "posts" endpoint and adding a category filter.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.ListFeedBase;
import io.aida.plato.features.base.Pageable;
import io.aida.plato.models.Posts;
import io.aida.plato.repository.CategoryPostRepository;

public final class CategoryPostFeed extends ListFeedBase<Posts> implements Pageable<Posts> {
    private final String categoryId;

    public CategoryPostFeed(Context context, String featureId, Level level, String categoryId) {
        super(context, featureId, level, new CategoryPostRepository(context, featureId, level, categoryId));
        this.categoryId = categoryId;
    }

    @Override
    protected String buildUrl(String before, String after) {
        // The category goes after the base URL built for the before/after cursors: category "7"
        // adds "&category=7", and a null id adds "&category=null".
        return super.buildUrl(before, after) + "&category=" + this.categoryId;
    }

    @Override
    protected String endpoint() {
        return "posts";
    }
}
