/*
 * Wraps one puzzle result's JSON object as a plain Item.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A user's result in a puzzle.
 */
public class PuzzleResult extends Item {

    public PuzzleResult(JSONObject json) {
        super(json);
    }
}
