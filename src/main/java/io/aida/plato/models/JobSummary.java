package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The summary of one job log.
 */
public class JobSummary extends Item {

    public JobSummary(JSONObject json) {
        super(json);
    }
}
