/*
 * Keeps a user's session RSVPs for one feature in the table the Level resolves from
 * user_session_rsvps, and parses each stored JSON object into an Rsvp. Querying and storage are
 * inherited from UserLevelFeatureRepository.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.Rsvp;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;

public final class SessionRsvpRepository extends UserLevelFeatureRepository<Rsvp> {
    public SessionRsvpRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_session_rsvps");
    }

    @Override
    public Rsvp parse(String json) {
        return new Rsvp(JsonParser.INSTANCE.parse(json));
    }

}
