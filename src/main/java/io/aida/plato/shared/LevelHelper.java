package io.aida.plato.shared;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.base.ThemeHelper;

/**
 * The theme of a level, built once and shared by the rows of a list.
 */
public final class LevelHelper {

    private final ThemeHelper themer;

    public LevelHelper(Context context, Level level) {
        themer = new ThemeHelper(context, level);
    }

    public ThemeHelper getThemer() {
        return themer;
    }
}
