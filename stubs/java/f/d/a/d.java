package f.d.a;

import android.view.View;

/**
 * Stand-in (see a): shows a view by scaling it in from nothing.
 */
public final class d extends a {

    public d(View view) {
        super(view);
    }

    @Override
    public void a() {
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().scaleX(1f).scaleY(1f).setDuration(duration).withEndAction(this::end);
    }
}
