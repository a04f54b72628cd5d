package io.aida.plato.utils;

import android.content.Intent;
import android.os.Parcelable;

/**
 * Fills the extras of an intent; build() gives it back for the caller to start.
 */
public final class IntentBuilder {

    private final Intent intent;

    public IntentBuilder(Intent intent) {
        this.intent = intent;
    }

    public IntentBuilder put(String key, Parcelable value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder put(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder put(String key, String[] value) {
        intent.putExtra(key, value);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
