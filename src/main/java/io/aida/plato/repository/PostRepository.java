package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Post2;

/**
 * Posts for one feature at a level. The table is built by the base class from "posts".
 */
public class PostRepository extends FeatureLevelRepository<Post2> {

    public PostRepository(Context context, String featureId, Level level){
        super(context, featureId, level);
    }

    @Override
    protected String getFeatureTableName() {
        return "posts";
    }

    @Override
    public Post2 parse(String jsonString) {
        return new Post2(JsonParser.INSTANCE.parseArray(jsonString));
    }

    @Override
    protected Post2 createDefault() {
        // The default is an empty Post2, built without JSON.
        return new Post2();
    }

}
