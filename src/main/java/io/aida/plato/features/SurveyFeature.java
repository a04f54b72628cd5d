package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.Survey;
import io.aida.plato.repository.SurveyRepository;

/**
 * Loads surveys from the "surveys" path and caches them in a SurveyRepository for this feature and
 * level.
 */
public final class SurveyFeature extends DataLoader<Survey> {

    public SurveyFeature(Context context, String featureId, Level level) {
        super(context, featureId, level, new SurveyRepository(context, featureId, level));
    }

    @Override
    protected String endpoint() {
        return "surveys";
    }

}
