/*
 * Holds the job states JSON; the no-argument form starts from an empty object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The job states of a feature.
 */
public class JobState extends Item {

    public JobState() {
    }

    public JobState(JSONObject json) {
        super(json);
    }
}
