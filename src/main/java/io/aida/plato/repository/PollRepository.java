package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Poll2;

/**
 * Polls for one feature at a level. The table is built by the base class from "polls".
 */
public class PollRepository extends FeatureLevelRepository<Poll2> {

    public PollRepository(Context context, String featureId, Level level){
        super(context, featureId, level);
    }

    @Override
    protected String getFeatureTableName() {
        return "polls";
    }

    @Override
    public Poll2 parse(String jsonString) {
        return new Poll2(JsonParser.INSTANCE.parseArray(jsonString));
    }

    @Override
    protected Poll2 createDefault() {
        // The default is an empty Poll2, built without JSON.
        return new Poll2();
    }

}
