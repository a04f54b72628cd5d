/*
 * Holds a leaderboard's teams and offers a copy and a name search; each returns a new list.
 */
package io.aida.plato.models;

import org.json.JSONArray;

import java.util.Locale;

/**
 * The teams of a leaderboard, best first.
 */
public class TeamLeaderboard extends PlatoArrayList<Team> {

    public TeamLeaderboard() {
    }

    public TeamLeaderboard(JSONArray json) {
        super(json, Team::new);
    }

    public TeamLeaderboard copy() {
        TeamLeaderboard copy = new TeamLeaderboard();
        // Copies references only: reordering the copy leaves this list as it was, but both lists
        // hold the same Team objects.
        copy.addAll(this);
        return copy;
    }

    /** The teams whose name contains query, ignoring case, in the same order. */
    public TeamLeaderboard search(String query) {
        // Locale.ROOT keeps case folding the same whatever the device language; query must not be
        // null. Example: " Red " becomes "red" and matches "Red Lions"; a blank query matches
        // every team.
        String term = query.trim().toLowerCase(Locale.ROOT);
        TeamLeaderboard found = new TeamLeaderboard();
        for (Team team : this) {
            if (team.getName().toLowerCase(Locale.ROOT).contains(term)) {
                found.add(team);
            }
        }
        return found;
    }
}
