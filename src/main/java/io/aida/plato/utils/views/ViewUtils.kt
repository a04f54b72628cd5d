package io.aida.plato.utils.views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Small list helpers for the screens.
 */
object ViewUtils {

    /** Rebinds the adapter's rows, keeping the list at the row it showed first. */
    fun bindAdapter(adapter: RecyclerView.Adapter<*>, layoutManager: LinearLayoutManager?) {
        val first = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        adapter.notifyDataSetChanged()
        if (first != RecyclerView.NO_POSITION) layoutManager?.scrollToPosition(first)
    }

    /** A vertical list of rows of fixed size. */
    fun configure(recyclerView: RecyclerView?) {
        recyclerView ?: return
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.setHasFixedSize(true)
    }
}
