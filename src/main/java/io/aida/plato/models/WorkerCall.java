/*
 * Wraps a worker's call on a job and adds no accessors of its own.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A worker's call on a job.
 */
public class WorkerCall extends Item {

    public WorkerCall(JSONObject json) {
        super(json);
    }
}
