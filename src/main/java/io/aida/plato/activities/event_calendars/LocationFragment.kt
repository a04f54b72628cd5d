/*
 * Parses the "location" argument in onCreate, fills the views in bindViews and wires the map link
 * in setupListeners. Every step reads the same parsed Location.
 */
package io.aida.plato.activities.event_calendars

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import io.aida.plato.app.R
import io.aida.plato.base.StarterFragment
import io.aida.plato.models.Location
import io.aida.plato.util.json.JsonParser

/**
 * A location from the "location" argument: its title, address, a map link when it can be mapped,
 * and its directions when it has some.
 */
class LocationFragment : StarterFragment() {

    private lateinit var location: Location

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        location = Location(JsonParser.parse(arguments!!.getString("location")!!))
    }

    override fun getLayoutId(): Int = R.layout.location

    override fun bindViews() {
        val root = view!!
        root.findViewById<TextView>(R.id.title).text = location.title
        root.findViewById<TextView>(R.id.address).text = location.address
        root.findViewById<TextView>(R.id.directions).text = location.directions
        // Directions and the map link are collapsed when the location lacks them, so they take no
        // space.
        root.findViewById<View>(R.id.directions).visibility = if (location.hasDirections) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.map_link).visibility = if (location.isMappable) View.VISIBLE else View.GONE
    }

    override fun setupListeners() {
        view!!.findViewById<View>(R.id.map_link).setOnClickListener {
            // ACTION_VIEW leaves the choice of app to the system, which opens mapUrl with whatever
            // handles its scheme.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(location.mapUrl)))
        }
    }

    override fun initViews() {
        animateReveal()
    }
}
