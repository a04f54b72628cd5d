/*
 * Reads a leaderboard team's name, image and points; points read as zero when missing.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A team in a leaderboard.
 */
public class Team extends Item {

    public Team(JSONObject json) {
        super(json);
    }

    public String getName() {
        return json.optString("name");
    }

    public String getImageUrl() {
        return json.optString("image_url");
    }

    public int getPoints() {
        return json.optInt("points");
    }
}
