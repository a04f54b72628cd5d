/*
 * Holds the jobs JSON; the no-argument form starts from an empty object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The jobs feature's data.
 */
public class Job extends Item {

    public Job() {
    }

    public Job(JSONObject json) {
        super(json);
    }
}
