/*
 * Stores a feature's polls per level in the "polls" feature table, parsing each stored JSON array
 * into a PollList.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.PollList;

public class PollRepository extends FeatureLevelRepository<PollList> {

    public PollRepository(Context context, String featureId, Level level){
        super(context, featureId, level);
    }

    @Override
    protected String getFeatureTableName() {
        return "polls";
    }

    @Override
    public PollList parse(String jsonString) {
        return new PollList(JsonParser.INSTANCE.parseArray(jsonString));
    }

    @Override
    protected PollList createDefault() {
        // The default is an empty PollList, built without JSON.
        return new PollList();
    }

}
