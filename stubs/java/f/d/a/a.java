package f.d.a;

import android.view.View;

/**
 * Stand-in for the view-animation library the app calls under generated names (not served by any
 * registry): an animation of one view, run on the framework's animators, with a duration and an
 * end listener.
 */
public abstract class a {

    protected final View view;
    protected long duration = 300L;
    private b listener;

    protected a(View view) {
        this.view = view;
    }

    public a a(long duration) {
        this.duration = duration;
        return this;
    }

    public a a(b listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the animation. */
    public abstract void a();

    protected final void end() {
        if (listener != null) {
            listener.a(this);
        }
    }
}
