/*
 * Stores ConnectGroupUser entries for a leaderboard in "leaderboards", scoped by feature id and
 * Level, with strict JSON parsing and a blank ConnectGroupUser as the default.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.ConnectGroupUser;

public final class LeaderboardRepository extends FeatureLevelRepository<ConnectGroupUser> {
    @Override
    public ConnectGroupUser parse(String json) {
        return new ConnectGroupUser(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected ConnectGroupUser createDefault() {
        return new ConnectGroupUser();
    }

    @Override
    protected String getFeatureTableName() {
        // The table name alone keeps these rows apart from the speaker and conversation-user rows,
        // which hold the same model type.
        return "leaderboards";
    }

    public LeaderboardRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
