/*
 * Sets up DataLoader for an agenda feature's sessions: the sessions endpoint with no URL prefix,
 * stored through SessionRepository.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.Sessions;
import io.aida.plato.repository.SessionRepository;

/**
 * The sessions of an agenda feature, from the server into their store.
 */
public final class SessionsService extends DataLoader<Sessions> {

    public SessionsService(Context context, String featureId, Level level) {
        super(context, featureId, level, new SessionRepository(context, featureId, level));
    }

    @Override
    protected String urlPrefix() {
        // Empty, so the endpoint name is used without a prefix.
        return "";
    }

    @Override
    protected String endpoint() {
        return "sessions";
    }
}
