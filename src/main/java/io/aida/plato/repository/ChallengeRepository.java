/*
 * Keeps one Challenge per feature and level in the "challenges" feature table, rebuilding it from
 * a stored JSON array through the FeatureLevelRepository hooks it overrides.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Challenge;

public class ChallengeRepository extends FeatureLevelRepository<Challenge> {

    public ChallengeRepository(Context context, String featureId, Level level){
        super(context, featureId, level);
    }

    @Override
    protected String getFeatureTableName() {
        return "challenges";
    }

    @Override
    public Challenge parse(String jsonString) {
        return new Challenge(JsonParser.INSTANCE.parseArray(jsonString));
    }

    @Override
    protected Challenge createDefault() {
        return new Challenge();
    }

}
