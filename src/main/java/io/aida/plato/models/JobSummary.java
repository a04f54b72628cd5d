/*
 * Reads a job log's job id and signature path from its JSON.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The summary of one job log.
 */
public class JobSummary extends Item {

    public JobSummary(JSONObject json) {
        super(json);
    }

    public String getJobId() {
        return json.optString("job_id");
    }

    public String getSignaturePath() {
        // Returns null, not an empty string, when no signature path is stored.
        return json.optString("signature_path", null);
    }
}
