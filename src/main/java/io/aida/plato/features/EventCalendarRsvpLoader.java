/*
 * Supplies the signed-in user's event RSVPs for one event-calendar feature, reading them from
 * UserEventRsvpRepository on every load. Context, feature id and level are kept so the user is
 * looked up at load time, not when the loader is made.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.features.base.ItemListLoader;
import io.aida.plato.models.UserEventRsvp;
import io.aida.plato.repository.UserEventRsvpRepository;

import java.util.ArrayList;

/**
 * The event RSVPs of an event-calendar feature for the signed-in user, from their store.
 */
public final class EventCalendarRsvpLoader implements ItemListLoader<UserEventRsvp> {

    private final Context context;
    private final String featureId;
    private final Level level;

    public EventCalendarRsvpLoader(Context context, String featureId, Level level) {
        this.context = context;
        this.featureId = featureId;
        this.level = level;
    }

    /** Every stored RSVP of the user; none without a signed-in user. */
    @Override
    public Iterable<UserEventRsvp> load() {
        String userId = LevelLabels.INSTANCE.forLevel(context, level);
        // An empty list is returned when no one is signed in, so callers can always iterate the
        // result without a null check; otherwise a repository is built for this user and feature.
        return userId == null ? new ArrayList<UserEventRsvp>() : new UserEventRsvpRepository(context, level, userId, featureId).findAllForUser();
    }
}
