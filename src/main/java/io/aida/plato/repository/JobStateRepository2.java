/*
 * Keeps one JobState per level and feature in the job_states feature table, and returns a new
 * JobState when no row exists or the stored JSON fails to parse.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.JobState;
import io.aida.plato.feature.repository.FeatureLevelRepository;

public final class JobStateRepository2 extends FeatureLevelRepository<JobState> {

    public JobStateRepository2(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    public JobState parse(String json) {
        return new JobState(JsonParser.INSTANCE.parse(json));
    }

    protected JobState createDefault() {
        return new JobState();
    }

    protected String getFeatureTableName() {
        return "job_states";
    }
}
