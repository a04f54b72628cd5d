package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.Assessment2;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;

/**
 * Feature-level assessments in the assessments table. The stored value is a JSON array, and
 * createDefault gives an empty Assessment2.
 */
public final class AssessmentRepository extends FeatureLevelRepository<Assessment2> {
    public AssessmentRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    public Assessment2 parse(String json) {
        return new Assessment2(JsonParser.INSTANCE.parseArray(json));
    }

    @Override
    protected Assessment2 createDefault() {
        return new Assessment2();
    }

    @Override
    protected String getFeatureTableName() {
        return "assessments";
    }
}
