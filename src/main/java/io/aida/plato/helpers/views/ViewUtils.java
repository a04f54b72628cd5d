/*
 * Static helpers for RecyclerView list screens: scrolling back to the first visible row and making
 * a list visible.
 */
package io.aida.plato.helpers.views;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Small steps the list screens share.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Scrolls back to the first row the list showed, while the adapter still holds it. */
    public static void restoreScrollPosition(RecyclerView.Adapter<?> adapter, LinearLayoutManager layoutManager) {
        int position = layoutManager.findFirstVisibleItemPosition();
        // The scroll is skipped when there is no adapter, when no row is visible (NO_POSITION, as
        // with an empty list), or when the row is past the adapter's end, such as position 10
        // after the data shrank to 8 items.
        if (adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount()) {
            layoutManager.scrollToPosition(position);
        }
    }

    public static void showList(RecyclerView list) {
        list.setVisibility(View.VISIBLE);
    }
}
