/*
 * Renders each SessionQuestion as a themed card row in a RecyclerView, showing the asker's avatar,
 * relative creation time, question text, name and an optional standing badge. onCreateViewHolder
 * inflates the row and the holder's init applies card theming once per inflated view.
 * onBindViewHolder then fills the content for each position. The level supplies the locale for
 * times, the theme colors and the settings whose feature flag gates the standing badge.
 */
package io.aida.plato.activities.agenda

import agency.tango.android.avatarview.views.AvatarView
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import io.aida.plato.Level
import io.aida.plato.Settings
import io.aida.plato.base.BaseViewHolder
import io.aida.plato.base.ThemeHelper
import io.aida.plato.resources.ViewIds
import io.aida.plato.util.StringUtils
import io.aida.plato.util.image.AvatarLoader
import io.aida.plato.models.SessionQuestion
import io.aida.plato.models.SessionQuestionList
import io.aida.plato.models.Standing
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R
import org.ocpsoft.prettytime.PrettyTime

class SessionQuestionsAdapter(private val context: Context, private val level: Level, private val sessionQuestions: SessionQuestionList) : RecyclerView.Adapter<SessionQuestionsAdapter.SessionQuestionViewHolder>() {

    private val avatarLoader: AvatarLoader = AvatarLoader()
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val cardHelper: ThemeHelper = ThemeHelper(context, level)
    private val settings = level.forContext(context).settings
    /**
     * Built once and shared by all rows, so every createdAt is formatted as a relative phrase such
     * as "3 minutes ago" in the level's locale.
     */
    private val prettyTime = PrettyTime().apply { this.setLocale(Settings.getLocale(context, level)) }


    override fun getItemCount(): Int {
        return sessionQuestions.size
    }

    override fun onBindViewHolder(holder: SessionQuestionViewHolder, position: Int) {

        val q = sessionQuestions[position]

        avatarLoader.load(holder.view.findViewById<AvatarView>(ViewIds.source_image_profile),
                q.user.imageUrl, q.user.name)

        holder.view.findViewById<TextView>(ViewIds.created_time).text = prettyTime.format(q.createdAt)

        // Both branches set visibility because holders are recycled, so a row that last showed
        // text would otherwise stay visible.
        if (StringUtils.isNotEmpty(q.text)) {
            holder.view.findViewById<TextView>(ViewIds.question).apply { this.visibility = View.VISIBLE }
            holder.view.findViewById<TextView>(ViewIds.question).apply { this.text = q.text }
        } else {
            holder.view.findViewById<TextView>(ViewIds.question).apply { this.visibility = View.GONE }
        }

        holder.view.findViewById<TextView>(ViewIds.name).text = q.user.name

        holder.bindSession(q)

        holder.bindStanding(q.user.standing)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionQuestionViewHolder {

        // Passing false uses the parent's layout params without attaching the view, because
        // RecyclerView attaches it itself.
        val view = inflater.inflate(R.layout.session_quesions_item, parent, false)
        return SessionQuestionViewHolder(view)

    }

    inner class SessionQuestionViewHolder(val view: View) : BaseViewHolder(view) {

        /**
         * Theming runs only when a holder is created, not on each bind, since it reads views and
         * the level-based helper and not question data.
         */
        init {
            bindCard()
        }

        fun bindSession(q: SessionQuestion) {
        }

        override fun bindCard() {
            val card = view.findViewById<LinearLayout>(ViewIds.card)
            val textViews = listOf<TextView>(
                    view.findViewById<TextView>(ViewIds.created_time),
                    view.findViewById<TextView>(ViewIds.name),
                    view.findViewById<TextView>(ViewIds.question)
            )
            val imageViews = ArrayList<ImageView>()

            cardHelper.applyCard(card, textViews, imageViews)
        }

        // Shows the standing badge only when standings are enabled and the user has one.
        fun bindStanding(standing: Standing?) {
            if (settings.features.isStandingEnabled() && standing != null) {
                view.findViewById<RelativeLayout>(ViewIds.standing_container).apply { this.visibility = View.VISIBLE }
                Picasso.get().load(standing.imageUrl).into(view.findViewById<CircleImageView>(ViewIds.standing_image))
                // The following statement casts the container background to GradientDrawable, so
                // the layout must give it a shape drawable or a ClassCastException follows. Its
                // fill is recolored on every bind from standing.color.
                view.findViewById<TextView>(ViewIds.standing_title).apply { this.text = standing.title }
                (view.findViewById<RelativeLayout>(ViewIds.standing_container).background as GradientDrawable)
                        .apply { this.setColor(cardHelper.getColor(standing.color)) }
            } else {
                // Hiding it here matters for recycled rows, so a badge from an earlier user does
                // not stay on screen.
                view.findViewById<RelativeLayout>(ViewIds.standing_container).apply { this.visibility = View.GONE }
            }
        }

    }



}
