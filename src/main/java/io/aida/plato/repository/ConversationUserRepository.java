/*
 * Stores ConnectGroupUser records for conversations in "conversation_users"; parse rebuilds one
 * from JSON text and createDefault returns a blank one.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.ConnectGroupUser;

/**
 * LeaderboardRepository and SpeakerRepository use the same model type; only the table name sets
 * them apart, so each keeps its own rows.
 */
public final class ConversationUserRepository extends FeatureLevelRepository<ConnectGroupUser> {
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
        return "conversation_users";
    }

    public ConversationUserRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
