package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Survey;

/**
 * Keeps Survey values in "surveys" for one feature and level.
 */
public final class SurveyRepository extends FeatureLevelRepository<Survey> {

    public SurveyRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    protected String getFeatureTableName() {
        return "surveys";
    }

    @Override
    public Survey parse(String json) {
        return new Survey(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected Survey createDefault() {
        return new Survey();
    }
}
