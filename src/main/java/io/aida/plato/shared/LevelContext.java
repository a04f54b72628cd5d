package io.aida.plato.shared;

import android.content.Context;
import android.content.Intent;

import io.aida.plato.Level;
import io.aida.plato.utils.IntentBuilder;

/**
 * Opens the screens of a level: each intent carries the level.
 */
public final class LevelContext {

    private final Context context;
    private final Level level;

    public LevelContext(Context context, Level level) {
        this.context = context;
        this.level = level;
    }

    /** An intent for the screen, with the level put in; the caller adds its extras and starts it. */
    public IntentBuilder intent(Class<?> screen) {
        return new IntentBuilder(new Intent(context, screen)).put("level", level);
    }
}
