/*
 * Copies the given items, then shows their count once, at construction, through the empty view and
 * the listener.
 */
package io.aida.plato.components.lists;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.aida.plato.Level;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over the items shown: the layout given (the empty-list view) is shown only while
 * no item is, and the listener is told the count.
 */
public abstract class FilteredListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> filtered;

    public FilteredListAdapter(Context context, Level level, List<T> items, FilteredListListener listener, View layout) {
        // A copy, so later changes to the caller's list do not reach the adapter.
        filtered = new ArrayList<>(items);
        if (layout != null) {
            // Example: an empty list shows the layout and tells the listener 0; a list of three
            // hides it and reports 3.
            layout.setVisibility(filtered.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            listener.onFiltered(filtered.size());
        }
    }

    public List<T> filtered() {
        return filtered;
    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }
}
