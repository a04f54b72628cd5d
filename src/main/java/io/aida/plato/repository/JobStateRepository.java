package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.JobState2;
import io.aida.plato.feature.repository.ItemFeatureRepository;
import io.aida.plato.util.json.JsonParser;

/**
 * Item-scoped store in the job_state_jobs table. The stored value must be a JSON array, because
 * parse reads it with parseArray.
 */
public final class JobStateRepository extends ItemFeatureRepository<JobState2> {
    public JobStateRepository(Context context, String featureId, Level level, String itemId) {
        super(context, featureId, level, itemId);
    }

    @Override
    public JobState2 parse(String json) {
        return new JobState2(JsonParser.INSTANCE.parseArray(json));
    }

    @Override
    protected JobState2 createDefault() {
        return new JobState2();
    }

    @Override
    protected String getFeatureTableName() {
        return "job_state_jobs";
    }
}
