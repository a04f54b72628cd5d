/*
 * Stores WorkerCall records for one user, feature and Level through UserLevelFeatureRepository,
 * with the table name from the Level and lenient JSON parsing.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.WorkerCall;

public final class UserJobWorkerCallRepository extends UserLevelFeatureRepository<WorkerCall> {
    @Override
    protected String getTableName() {
        return this.getLevel().getTable("user_job_worker_calls");
    }

    @Override
    public WorkerCall parse(String json) {
        // parseLenient, unlike the strict parse in the feature-level repositories.
        return new WorkerCall(JsonParser.INSTANCE.parseLenient(json));
    }

    public UserJobWorkerCallRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }
}
