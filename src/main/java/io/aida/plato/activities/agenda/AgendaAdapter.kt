/*
 * Binds agenda sessions into card views for a RecyclerView and sends taps on a card, its speaker
 * avatars or its location to modal activities. applyFilters stores the track, location and search
 * filters, resets the working list to the unfiltered pages and asks for a redraw. getItemCount
 * then narrows that list, and onBindViewHolder reads rows from the narrowed result, so binding
 * relies on the count being taken after the last filter change. Each holder keeps the session it
 * last showed, so its click listeners, set once, act on the current row.
 */
package io.aida.plato.activities.agenda

import agency.tango.android.avatarview.views.AvatarView
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import io.aida.plato.Level
import io.aida.plato.activities.blog.LocationModalActivity
import io.aida.plato.activities.connects.UserModalActivity
import io.aida.plato.activities.navigation.FeatureItemModalActivity
import io.aida.plato.components.adapters.BaseRecyclerAdapter
import io.aida.plato.components.aspectviews.AspectImageView
import io.aida.plato.features.SessionRsvpLoader
import io.aida.plato.features.OrganisationRepository
import io.aida.plato.models.CalendarEvents
import io.aida.plato.models.LocationList
import io.aida.plato.models.Organisation
import io.aida.plato.models.Session
import io.aida.plato.models.TrackList
import io.aida.plato.models.User
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R
import io.aida.plato.resources.ViewIds
import io.aida.plato.base.BaseViewHolder
import io.aida.plato.base.LabelProvider
import io.aida.plato.base.ThemeHelper
import io.aida.plato.utils.BitmapUtils
import io.aida.plato.utils.IntentBuilder
import io.aida.plato.util.LevelGate
import io.aida.plato.util.StringUtils
import io.aida.plato.util.image.AvatarLoader
import java.text.SimpleDateFormat

class AgendaAdapter(private val context: Context, sessions: CalendarEvents<Session>, private val level: Level, private val featureId: String) : BaseRecyclerAdapter<Session, AgendaAdapter.SessionViewHolder>(sessions) {

    /**
     * Working list that getItemCount narrows and onBindViewHolder indexes into; applyFilters
     * resets it to the full pages.
     */
    private var sessions: CalendarEvents<Session>? = sessions.pages

    private var filteredTracks = TrackList()
    private var filteredLocations = LocationList()
    private var searchText = ""
    private val inflater = LayoutInflater.from(context)
    private val viewStyler = ThemeHelper(context, level)
    private val rsvpLoader = SessionRsvpLoader(context, featureId, level)
    private val labels = LabelProvider(context, level)
    /**
     * Tinted once with the divider colour in init and shared by every holder's location icon.
     */
    private val locationImage: Bitmap

    /**
     * Read once at construction and used for the fallback card image.
     */
    private val organisation: Organisation = OrganisationRepository(context, level).currentOrganisation

    init {
        locationImage = BitmapUtils.getTintedBitmap(context, R.drawable.location_black_filled, viewStyler.getDividerColor())
    }

    // Narrows the session copy by the active filters before counting.
    override fun getItemCount(): Int {
        // Filters run in sequence, each on the previous result, so a session must pass every
        // non-empty filter. For example, a track filter that leaves 5 of 12 sessions, followed by
        // a search that matches 2 of them, gives a count of 2.
        if (!filteredTracks.isEmpty()) {
            sessions = sessions!!.filterByTracks(filteredTracks)
        }

        if (!filteredLocations.isEmpty()) {
            sessions = sessions!!.filterByLocations(filteredLocations)
        }

        if (StringUtils.isNotBlank(searchText)) {
            sessions = sessions!!.filterBySearch(searchText)
        }

        return sessions!!.size
    }

    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
        val session = sessions!![position]
        val title = session.title

        holder.itemView.findViewById<TextView>(ViewIds.title)!!.text = title
        // A pattern such as "h:mm a" shows 9:05 AM - 10:30 AM on screen, while the content
        // description reads "9:05 AM to 10:30 AM" for screen readers.
        val timeFormat = SimpleDateFormat("h:mm a")
        holder.itemView.findViewById<TextView>(ViewIds.time)!!.text = timeFormat.format(session.startTime) + " - " + timeFormat.format(session.endTime)
        holder.itemView.findViewById<TextView>(ViewIds.time)!!.contentDescription = timeFormat.format(session.startTime) + " to " + timeFormat.format(session.endTime)

        val location = session.location
        location?.let {
            holder.itemView.findViewById<RelativeLayout>(ViewIds.location_container)!!.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(ViewIds.location)!!.text = it.title
        } ?: run {
            // INVISIBLE rather than GONE, so the card keeps the space of the location row when a
            // session has none.
            holder.itemView.findViewById<RelativeLayout>(ViewIds.location_container)!!.visibility = View.INVISIBLE
        }

        val image = session.image
        if (image != null && StringUtils.isNotBlank(image.url)) {
            Picasso.get().load(image.url)
                    .placeholder(R.drawable.image_loading_placeholder).into(holder.itemView.findViewById<AspectImageView>(ViewIds.image))
        } else {
            // Sessions without an image URL show the organisation's default image, without the
            // loading placeholder.
            Picasso.get().load(organisation.getDefaultImage().getUrl()).into(holder.itemView.findViewById<AspectImageView>(ViewIds.image))
        }

        val trackName = session.trackName

        // Sessions with no track get the plain card style; the others are tinted with their
        // track's colour.
        if (trackName == null) {
            viewStyler.applyCardStyle(holder.itemView)
        } else {
            viewStyler.applyTrackColor(holder.itemView, viewStyler.getTrackColor(trackName))
        }

        // Holders are recycled, so all three avatars and the container are hidden first; otherwise
        // a row with fewer speakers would keep the previous row's avatars. With two speakers,
        // speaker1 and speaker2 become visible and speaker3 stays hidden.
        holder.itemView.findViewById<AvatarView>(ViewIds.speaker1)!!.visibility = View.INVISIBLE
        holder.itemView.findViewById<AvatarView>(ViewIds.speaker2)!!.visibility = View.INVISIBLE
        holder.itemView.findViewById<AvatarView>(ViewIds.speaker3)!!.visibility = View.INVISIBLE
        holder.itemView.findViewById<LinearLayout>(ViewIds.speakers_container)!!.visibility = View.GONE
        // The first three speakers show as avatars, named for screen readers.
        session.speakers.take(3).forEachIndexed { i, speaker ->
            val avatar = holder.itemView.findViewById<AvatarView>(listOf(ViewIds.speaker1, ViewIds.speaker2, ViewIds.speaker3)[i])!!
            AvatarLoader().load(avatar, speaker.imageUrl, speaker.name)
            avatar.visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(ViewIds.speakers_container)!!.visibility = View.VISIBLE
        }

        // The click listeners set in the holder's init read this field when tapped, so it has to
        // point at the row that was just bound.
        holder.session = session

        // The RSVP badge is shown only when the RSVP loader records the user as attending this
        // session, and hidden otherwise.
        LevelGate.runIfSignedIn(context, level) {
            // The RSVP state is looked up by session id and only inside the
            // LevelGate.runIfSignedIn block.
            val rsvp = rsvpLoader.get(session.id)
            if (rsvp != null && rsvp.isAttending) {
                holder.itemView.findViewById<TextView>(ViewIds.rsvp_badge)!!.visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(ViewIds.rsvp_badge)!!.visibility = View.GONE
            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
        // attachToRoot is false because the RecyclerView attaches the card itself.
        val view = inflater.inflate(R.layout.session_card, parent, false)
        return SessionViewHolder(view)
    }

    inner class SessionViewHolder(private val view: View) : BaseViewHolder(view) {
        var session: Session? = null

        /**
         * Listeners are attached once per holder, not on every bind. They look up the session only
         * when tapped.
         */
        init {
            itemView.findViewById<RelativeLayout>(ViewIds.agenda_details_container)!!.setBackgroundColor(viewStyler.getBackgroundColor())

            itemView.findViewById<AvatarView>(ViewIds.speaker1)!!.setOnClickListener {
                // Each avatar opens the speaker at its own index, which matches the first three
                // speakers that onBindViewHolder shows.
                openSpeakerProfile(session!!.speakers[0])
            }

            itemView.findViewById<AvatarView>(ViewIds.speaker2)!!.setOnClickListener {
                openSpeakerProfile(session!!.speakers[1])
            }

            itemView.findViewById<AvatarView>(ViewIds.speaker3)!!.setOnClickListener {
                openSpeakerProfile(session!!.speakers[2])
            }

            // A tap on the card opens the session detail modal. It passes the level, the session
            // id and the feature id.
            view.setOnClickListener {
                val intent = Intent(context, FeatureItemModalActivity::class.java)
                val builder = IntentBuilder(intent)
                builder.put("level", level)
                builder.put("item_id", session!!.id)
                builder.put("feature_id", featureId)
                builder.build()
                context.startActivity(intent)
            }

            itemView.findViewById<RelativeLayout>(ViewIds.location_container)!!.setOnClickListener {
                val location = session!!.location
                // The location modal opens only for locations that can be mapped or have
                // directions; otherwise the tap does nothing.
                if (location != null && (location.isMappable || location.hasDirections)) {
                    val intent = Intent(context, LocationModalActivity::class.java)
                    val builder = IntentBuilder(intent)
                    builder.put("level", level)
                    // The location is passed as its string form, and so is the user in
                    // openSpeakerProfile.
                    builder.put("location", location.toString())
                    builder.build()
                    context.startActivity(intent)
                }
            }

            // Styling is applied once when the holder is built; per-row content is set later in
            // onBindViewHolder.
            bindViews()
        }

        override fun bindViews() {
            viewStyler.applyCardStyle(view)
            viewStyler.applyTextStyles(itemView.findViewById(ViewIds.container), listOf(itemView.findViewById<TextView>(ViewIds.location), itemView.findViewById<TextView>(ViewIds.time)), listOf(itemView.findViewById<TextView>(ViewIds.title)!!))
            // The RSVP badge gets badge styling, and its text is set to the translated "attending"
            // label below.
            viewStyler.applyBadgeStyles(itemView.findViewById<TextView>(ViewIds.rsvp_badge), listOf(itemView.findViewById<TextView>(ViewIds.rsvp_badge)!!), ArrayList())
            itemView.findViewById<AspectImageView>(ViewIds.location_image)!!.setImageBitmap(locationImage)
            itemView.findViewById<View>(ViewIds.top_separator)!!.setBackgroundColor(viewStyler.getDividerColor())
            itemView.findViewById<TextView>(ViewIds.rsvp_badge)!!.setText(labels.translate("session.labels.attending"))
        }

        private fun openSpeakerProfile(user: User) {
            val intent = Intent(context, UserModalActivity::class.java)
            val builder = IntentBuilder(intent)
            builder.put("level", level)
            builder.put("user", user.toString())
            builder.build()
            context.startActivity(intent)
        }
    }

    /**
     * Restores the full page list from items before storing the new filters. The next getItemCount
     * then filters from scratch and does not narrow an already filtered list further.
     */
    fun applyFilters(filteredTracks: TrackList, filteredLocations: LocationList, searchText: String) {
        this.sessions = (items as CalendarEvents<Session>).pages
        this.filteredTracks = filteredTracks
        this.filteredLocations = filteredLocations
        this.searchText = searchText
        // Triggers a full rebind, and that rebind is what calls getItemCount to apply the new
        // filters.
        notifyDataSetChanged()
    }
}
