/*
 * Lists job summaries, read from and written back under the "job_logs" key of an object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The job logs a user uploaded.
 */
public class JobLog extends PlatoArrayList<JobSummary> {

    public JobLog() {
        super("job_logs");
    }

    public JobLog(JSONObject json) {
        super("job_logs", json, JobSummary::new);
    }
}
