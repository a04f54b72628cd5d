/*
 * Passes loaded data to the subclass's onLoaded and tells the screen's FeatureCallback when to
 * stop showing progress. A cached delivery leaves progress showing, because the server's value is
 * expected after it. The callback may be null, in which case only onLoaded runs.
 */
package io.aida.plato.features;

import io.aida.plato.base.FeatureCallback;

/**
 * Receives what a loader loads for a screen: first the stored value (cached), then the server's.
 */
public abstract class LoadListener<T> {

    private final FeatureCallback callback;

    public LoadListener(FeatureCallback callback) {
        this.callback = callback;
    }

    public FeatureCallback getCallback() {
        return callback;
    }

    /** Hands data on; once the server's value is there, the screen stops showing progress. */
    public void deliver(boolean cached, T data) {
        // onLoaded runs first, so the screen already shows the server's data when progress is
        // hidden.
        onLoaded(cached, data);
        if (!cached && callback != null) {
            callback.hideLoading();
        }
    }

    public abstract void onLoaded(boolean cached, T data);

    /** The server's value could not be had; what was delivered from the store stays. */
    public void onFailure() {
        // Hides progress only; onLoaded is not called, so the screen keeps whatever it last
        // received.
        if (callback != null) {
            callback.hideLoading();
        }
    }
}
