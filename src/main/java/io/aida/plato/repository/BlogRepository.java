/*
 * Stores a feature's blog list for one level in the "blogs" feature table. Each stored value is a
 * JSON array that is parsed into a BlogList.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.BlogList;

public class BlogRepository extends FeatureLevelRepository<BlogList> {

    public BlogRepository(Context context, String featureId, Level level){
        super(context, featureId, level);
    }

    @Override
    protected String getFeatureTableName() {
        return "blogs";
    }

    @Override
    public BlogList parse(String jsonString) {
        return new BlogList(JsonParser.INSTANCE.parseArray(jsonString));
    }

    @Override
    protected BlogList createDefault() {
        return new BlogList();
    }

}
