/*
 * Stores and parses a feature's JobConfig value; "job_configurations" is created as a feature
 * table, keyed by organisation and feature_id.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.JobConfig;

/**
 * Keeps JobConfig values in "job_configurations" for one feature and level.
 */
public final class JobConfigurationRepository extends FeatureLevelRepository<JobConfig> {

    public JobConfigurationRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    protected String getFeatureTableName() {
        return "job_configurations";
    }

    @Override
    public JobConfig parse(String json) {
        // The stored text is a single JSON object, which is parsed and then wrapped in a
        // JobConfig.
        return new JobConfig(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected JobConfig createDefault() {
        // A new empty JobConfig on every call, so no two callers share one default.
        return new JobConfig();
    }
}
