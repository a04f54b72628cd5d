package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.TeamLeaderboard;

/**
 * Keeps TeamLeaderboard values in "team_leaderboards" for one feature and level.
 */
public final class TeamLeaderboardRepository extends FeatureLevelRepository<TeamLeaderboard> {

    public TeamLeaderboardRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    protected String getFeatureTableName() {
        return "team_leaderboards";
    }

    @Override
    public TeamLeaderboard parse(String json) {
        return new TeamLeaderboard(JsonParser.INSTANCE.parseArray(json));
    }

    @Override
    protected TeamLeaderboard createDefault() {
        return new TeamLeaderboard();
    }
}
