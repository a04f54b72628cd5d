/*
 * Stores job states for one item within a feature and level in job_state_jobs; the item id goes to
 * ItemFeatureRepository along with the feature and level. Stored values are JSON arrays parsed
 * into a JobStateList, and createDefault returns an empty one.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.JobStateList;
import io.aida.plato.feature.repository.ItemFeatureRepository;
import io.aida.plato.util.json.JsonParser;

public final class JobStateRepository extends ItemFeatureRepository<JobStateList> {
    public JobStateRepository(Context context, String featureId, Level level, String itemId) {
        super(context, featureId, level, itemId);
    }

    @Override
    public JobStateList parse(String json) {
        return new JobStateList(JsonParser.INSTANCE.parseArray(json));
    }

    @Override
    protected JobStateList createDefault() {
        return new JobStateList();
    }

    @Override
    protected String getFeatureTableName() {
        return "job_state_jobs";
    }
}
