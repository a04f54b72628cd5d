/*
 * Draws one tab per page, colouring the selected one with the accent colour and the rest with the
 * text colour. Tapping a tab selects it here and posts TabSelectedEvent with its position for the
 * screen to act on.
 */
package io.aida.plato.activities.navigation

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.greenrobot.event.EventBus
import io.aida.plato.Level
import io.aida.plato.base.BaseViewHolder
import io.aida.plato.base.ThemeHelper
import io.aida.plato.models.PageList
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R

/**
 * The tab bar: one cell per page; selecting one posts a TabSelectedEvent.
 */
class BottomNavigationAdapter(private val activity: Activity, private val pages: PageList, level: Level) :
    androidx.recyclerview.widget.RecyclerView.Adapter<BottomNavigationAdapter.TabViewHolder>() {

    private val themer = ThemeHelper(activity, level)
    /**
     * Starts at the first tab, before any selection.
     */
    private var selected = 0

    fun select(position: Int) {
        selected = position
        // Redraws every cell so that both the old and the new selection change colour.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder =
        TabViewHolder(LayoutInflater.from(activity).inflate(R.layout.bottom_navigation_item, parent, false))

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        holder.title.text = pages[position].name
        holder.title.setTextColor(if (position == selected) themer.getAccentColor() else themer.getTextColor())
        // The listener captures the position at bind time; the full redraw in select binds every
        // cell again.
        holder.itemView.setOnClickListener {
            select(position)
            EventBus.getDefault().post(TabSelectedEvent(position))
        }
    }

    override fun getItemCount(): Int = pages.size

    class TabViewHolder(view: View) : BaseViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
    }
}
