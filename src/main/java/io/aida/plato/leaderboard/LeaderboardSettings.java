/*
 * Reads four boolean flags from the feature config on every call, with nothing cached. teams,
 * monthly and show_points default to false when missing, and all_time defaults to true, so an
 * empty config shows only the all-time board, without points.
 */
package io.aida.plato.leaderboard;

import io.aida.plato.models.FeatureConfig;

/**
 * Which leaderboards a leaderboard feature shows (teams, all time, monthly) and whether rows show
 * points, from the feature's config. The all-time board shows unless the config turns it off.
 */
public final class LeaderboardSettings {

    private final FeatureConfig config;

    public LeaderboardSettings(FeatureConfig config) {
        this.config = config;
    }

    public boolean hasTeams() {
        return config.getBoolean("teams", false);
    }

    public boolean hasAllTime() {
        return config.getBoolean("all_time", true);
    }

    public boolean hasMonthly() {
        return config.getBoolean("monthly", false);
    }

    public boolean isShowPoints() {
        return config.getBoolean("show_points", false);
    }
}
