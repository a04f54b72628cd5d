/*
 * Loads the team leaderboard from the same "leaderboards" endpoint as the individual board, with
 * "&use_teams=true" appended to the base loader's URL. Results are stored by a team leaderboard
 * repository.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.TeamLeaderboard;
import io.aida.plato.repository.TeamLeaderboardRepository;

public final class LeaderboardTeamsRepository extends DataLoader<TeamLeaderboard> {
    public LeaderboardTeamsRepository(Context context, String featureId, Level level) {
        super(context, featureId, level, new TeamLeaderboardRepository(context, featureId, level));
    }

    @Override protected String urlPrefix() {
        return "";
    }

    @Override protected String buildUrl(String before, String after) {
        return super.buildUrl(before, after) + "&use_teams=true";
    }

    @Override protected String endpoint() {
        return "leaderboards";
    }
}
