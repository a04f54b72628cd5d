package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The teams of a leaderboard, best first.
 */
public class TeamLeaderboard extends PlatoArrayList<Team> {

    public TeamLeaderboard() {
    }

    public TeamLeaderboard(JSONArray json) {
        super(json, Team::new);
    }
}
