/*
 * Keeps the monthly leaderboard per feature and level in the fixed monthly_leaderboards table. The
 * stored JSON array is wrapped in a ConnectGroupUser model, not a leaderboard-specific type, and
 * createDefault returns an empty ConnectGroupUser to FeatureLevelRepository.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.ConnectGroupUser;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;

public final class MonthlyLeaderboardRepository extends FeatureLevelRepository<ConnectGroupUser> {
    public MonthlyLeaderboardRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    public ConnectGroupUser parse(String json) {
        return new ConnectGroupUser(JsonParser.INSTANCE.parseArray(json));
    }

    @Override
    protected ConnectGroupUser createDefault() {
        return new ConnectGroupUser();
    }

    @Override
    protected String getFeatureTableName() {
        return "monthly_leaderboards";
    }
}
