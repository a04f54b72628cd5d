/*
 * Loads forum data for one feature and level from the "forums" endpoint, with a forum repository
 * handed to the DataLoader base.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.Forum;
import io.aida.plato.repository.ForumRepository;

public final class ForumFeed extends DataLoader<Forum> {

    public ForumFeed(Context context, String featureId, Level level) {
        super(context, featureId, level, new ForumRepository(context, featureId, level));
    }

    @Override
    protected String endpoint() {
        return "forums";
    }
}
