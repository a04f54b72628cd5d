package io.aida.plato.util;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.UserLoader;

/**
 * Lets actions run only for a user signed in at the level.
 */
public final class LevelGate {

    private LevelGate() {
    }

    public static boolean isSignedIn(Context context, Level level) {
        return new UserLoader(context, level).getUser() != null;
    }

    /** Runs the action at once when a user is signed in, else does nothing. */
    public static void runIfSignedIn(Context context, Level level, ActionCallback action) {
        if (isSignedIn(context, level)) {
            action.onAction();
        }
    }
}
