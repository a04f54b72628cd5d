/*
 * Holds a jobs feature's configuration JSON; the no-argument form starts from an empty object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The configuration of a jobs feature.
 */
public class JobConfig extends Item {

    public JobConfig() {
    }

    public JobConfig(JSONObject json) {
        super(json);
    }
}
