/*
 * A telemetry record with no accessors of its own; its fields stay in the JSON held by Item.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A telemetry record sent with attendances.
 */
public class AttendanceTelemetry extends Item {

    public AttendanceTelemetry(JSONObject json) {
        super(json);
    }
}
