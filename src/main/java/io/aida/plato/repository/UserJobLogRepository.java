/*
 * Keeps JobLog entries in a LevelKeyedRepository typed on JobSummary and JobLog, for one user,
 * feature and Level; the Level turns "user_job_logs" into the actual table name.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.LevelKeyedRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.JobLog;
import io.aida.plato.models.JobSummary;

public final class UserJobLogRepository extends LevelKeyedRepository<JobSummary, JobLog>  {
    @Override
    protected String getTableName() {
        return this.getLevel().getTable("user_job_logs");
    }

    @Override
    public JobLog parse(String json) {
        // Strict parse, matching the other LevelKeyedRepository subclasses in this package.
        return new JobLog(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected JobLog createDefault() {
        // Empty JobLog returned as the required default.
        return new JobLog();
    }

    public UserJobLogRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }
}
