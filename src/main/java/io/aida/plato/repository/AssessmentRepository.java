package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.AssessmentList;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;

/**
 * Feature-level assessments in the assessments table. The stored value is a JSON array, and
 * createDefault gives an empty AssessmentList.
 */
public final class AssessmentRepository extends FeatureLevelRepository<AssessmentList> {
    public AssessmentRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    public AssessmentList parse(String json) {
        return new AssessmentList(JsonParser.INSTANCE.parseArray(json));
    }

    @Override
    protected AssessmentList createDefault() {
        return new AssessmentList();
    }

    @Override
    protected String getFeatureTableName() {
        return "assessments";
    }
}
