package f.d.a;

import android.view.View;

/**
 * Stand-in (see a): hides a view by fading it out.
 */
public final class e extends a {

    public e(View view) {
        super(view);
    }

    @Override
    public void a() {
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
            view.setVisibility(View.GONE);
            view.setAlpha(1f);
            end();
        });
    }
}
