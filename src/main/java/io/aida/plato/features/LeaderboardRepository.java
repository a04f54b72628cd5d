/*
 * Loads a feature's leaderboard, either overall or monthly. One constructor flag picks both the
 * local repository type and whether "&period=monthly" is added to the request URL. Stored data and
 * query therefore always match.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.ConnectGroupUser;
import io.aida.plato.repository.MonthlyLeaderboardRepository;

public final class LeaderboardRepository extends DataLoader<ConnectGroupUser> {

    /**
     * Set once and read by buildUrl, and it mirrors the repository chosen in the constructor.
     */
    private final boolean monthly;

    public LeaderboardRepository(Context context, String featureId, Level level, boolean monthly) {
        super(context, featureId, level, monthly ? new MonthlyLeaderboardRepository(context, featureId, level) : new io.aida.plato.repository.LeaderboardRepository(context, featureId, level));
        this.monthly = monthly;
    }

    @Override protected String urlPrefix() {
        return "";
    }

    @Override protected String buildUrl(String before, String after) {
        String endUrl = super.buildUrl(before, after);

        if (monthly) {
            // Monthly mode adds only this one parameter, and super.buildUrl still handles the
            // paging arguments.
            return endUrl + "&period=monthly";
        } else {
            return endUrl;
        }
    }

    @Override protected String endpoint() {
        return "leaderboards";
    }
}
