package io.aida.plato.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The fonts of the app's screens.
 */
public final class FontUtils {

    private FontUtils() {
    }

    /** Roboto regular: the platform's sans-serif family. */
    public static Typeface robotoRegular(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }
}
