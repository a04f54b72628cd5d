package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A team in a leaderboard.
 */
public class Team extends Item {

    public Team(JSONObject json) {
        super(json);
    }
}
