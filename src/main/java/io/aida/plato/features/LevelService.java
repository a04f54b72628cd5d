/*
 * Keeps the context and level it is built with, for the services of a level's screens.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;

/**
 * The services of a level's screens; the ticket-master screen only makes one.
 */
public final class LevelService {

    private final Context context;
    private final Level level;

    public LevelService(Context context, Level level) {
        this.context = context;
        this.level = level;
    }
}
