/*
 * Loads speakers as ConnectGroupUser items through SpeakerRepository, under the "speakers"
 * endpoint with an empty URL prefix. Everything else comes from DataLoader.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.ConnectGroupUser;
import io.aida.plato.repository.SpeakerRepository;

public final class SpeakersFeature extends DataLoader<ConnectGroupUser> {

    public SpeakersFeature(Context context, String featureId, Level level) {
        super(context, featureId, level, new SpeakerRepository(context, featureId, level));
    }

    @Override
    protected String urlPrefix() {
        return "";
    }

    @Override
    protected String endpoint() {
        return "speakers";
    }
}
