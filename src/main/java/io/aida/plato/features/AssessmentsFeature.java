package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.AssessmentList;
import io.aida.plato.repository.AssessmentRepository;

/**
 * Loads AssessmentList items through AssessmentRepository. Only the feature name "assessments" is set
 * here; the rest comes from DataLoader.
 */
public final class AssessmentsFeature extends DataLoader<AssessmentList> {

    public AssessmentsFeature(Context context, String featureId, Level level) {
        super(context, featureId, level, new AssessmentRepository(context, featureId, level));
    }

    @Override
    protected String endpoint() {
        return "assessments";
    }
}
