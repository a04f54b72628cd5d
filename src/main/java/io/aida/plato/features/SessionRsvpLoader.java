/*
 * Gives the signed-in user's session RSVPs for one agenda feature, as a list or by session id,
 * from SessionRsvpRepository. Each call reads the user label again and builds its own repository,
 * so results follow the current user. With no user, load gives an empty list and get gives null.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.features.loaders.StarterLoader;
import io.aida.plato.models.Rsvp;
import io.aida.plato.repository.SessionRsvpRepository;

import java.util.ArrayList;

/**
 * The session RSVPs of an agenda feature for the signed-in user, from their store.
 */
public final class SessionRsvpLoader implements StarterLoader<Rsvp> {

    private final Context context;
    private final String featureId;
    private final Level level;

    public SessionRsvpLoader(Context context, String featureId, Level level) {
        this.context = context;
        this.featureId = featureId;
        this.level = level;
    }

    /** Every stored RSVP of the user; none without a signed-in user. */
    @Override
    public Iterable<Rsvp> load() {
        String userId = LevelLabels.INSTANCE.forLevel(context, level);
        // An empty list when no one is signed in, so callers can always iterate the result.
        return userId == null ? new ArrayList<Rsvp>() : new SessionRsvpRepository(context, level, userId, featureId).findAllForUser();
    }

    /** The user's stored RSVP to the session with this id, or null. */
    @Override
    public Rsvp get(String id) {
        String userId = LevelLabels.INSTANCE.forLevel(context, level);
        // Looked up by session id only among this user's records for this feature.
        return userId == null ? null : new SessionRsvpRepository(context, level, userId, featureId).find(id);
    }
}
