/*
 * Keeps speaker data as ConnectGroupUser records in "speakers", parsed strictly from JSON, with a
 * blank ConnectGroupUser as the default.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.ConnectGroupUser;

/**
 * Same parse and default logic as LeaderboardRepository and ConversationUserRepository; only the
 * table differs.
 */
public final class SpeakerRepository extends FeatureLevelRepository<ConnectGroupUser> {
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
        return "speakers";
    }

    public SpeakerRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
