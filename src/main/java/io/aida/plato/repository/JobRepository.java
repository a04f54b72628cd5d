/*
 * Backs Job records with the "jobs" table: parse builds a Job from JSON through JsonParser, and
 * createDefault yields an empty Job.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Job;

/**
 * JobSummary and JobLog, used by UserJobLogRepository, are separate types kept in their own table.
 */
public final class JobRepository extends FeatureLevelRepository<Job> {
    @Override
    public Job parse(String json) {
        return new Job(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected Job createDefault() {
        return new Job();
    }

    @Override
    protected String getFeatureTableName() {
        return "jobs";
    }

    public JobRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
