/*
 * An attendance record whose data stays in the JSON held by Item.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A user's attendance record.
 */
public class Attendance extends Item {

    public Attendance(JSONObject json) {
        super(json);
    }
}
