/*
 * Holds the puzzles JSON; the no-argument form starts from an empty object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The puzzles feature's data.
 */
public class Puzzle extends Item {

    public Puzzle() {
    }

    public Puzzle(JSONObject json) {
        super(json);
    }
}
