/*
 * Holds one task answer's JSON object as a plain Item, with no accessors added.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A user's answer to a challenge task.
 */
public class ChallengeTaskAnswer extends Item {

    public ChallengeTaskAnswer(JSONObject json) {
        super(json);
    }
}
