/*
 * Keeps the caller's own list as its items and redraws the whole list after each add;
 * BaseRecyclerAdapter adds nothing but its name.
 */
package io.aida.plato.components.adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over its items, to which items can be added while it is shown.
 */
abstract class StarterAdapter<T, VH : RecyclerView.ViewHolder>(val items: MutableList<T>) : RecyclerView.Adapter<VH>() {

    fun add(item: T) {
        items.add(item)
        notifyDataSetChanged()
    }
}

/** The same adapter base, under the name the card adapters use. */
abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(items: MutableList<T>) : StarterAdapter<T, VH>(items)
