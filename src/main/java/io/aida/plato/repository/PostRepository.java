/*
 * Stores a feature's posts per level in the "posts" feature table, following the same
 * array-to-list pattern as the other FeatureLevelRepository subclasses.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Posts;

public class PostRepository extends FeatureLevelRepository<Posts> {

    public PostRepository(Context context, String featureId, Level level){
        super(context, featureId, level);
    }

    @Override
    protected String getFeatureTableName() {
        return "posts";
    }

    @Override
    public Posts parse(String jsonString) {
        return new Posts(JsonParser.INSTANCE.parseArray(jsonString));
    }

    @Override
    protected Posts createDefault() {
        // The default is an empty Posts, built without JSON.
        return new Posts();
    }

}
