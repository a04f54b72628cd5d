/*
 * Shows a ranked list of teams in a RecyclerView, each row giving the team's name, rank and
 * avatar, plus a points chip when points are enabled. The constructor finds the organisation's
 * feature by featureId and reads from its config, once, whether points are shown. filterTeams
 * replaces filteredTeams with either a copy of the full list or a search result, then rebinds
 * every row. Each rank comes from the row's position in the current filtered list, so ranks
 * renumber after a search.
 */
package io.aida.plato.leaderboard

import agency.tango.android.avatarview.views.AvatarView
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.aida.plato.Level
import io.aida.plato.base.BaseViewHolder
import io.aida.plato.base.ThemeHelper
import io.aida.plato.util.StringUtils
import io.aida.plato.util.image.AvatarLoader
import io.aida.plato.models.Feature
import io.aida.plato.models.Organisation
import io.aida.plato.models.Team
import io.aida.plato.models.TeamLeaderboard
import io.aida.plato.app.R
import java.util.ArrayList
import java.util.Arrays

class TeamLeaderboardAdapter(private val context: Context, teams: TeamLeaderboard, level: Level, featureId: String) : RecyclerView.Adapter<TeamLeaderboardAdapter.TeamViewHolder>() {
    private val theme: ThemeHelper
    private val inflater: LayoutInflater
    /**
     * This is the list the adapter displays and counts; teams stays as the source that every
     * filter starts from.
     */
    private var filteredTeams: TeamLeaderboard
    private val teams: TeamLeaderboard
    private val level: Level
    private val avatarLoader: AvatarLoader
    private val organisation: Organisation
    private val leaderboardFeature: Feature
    private val settings: LeaderboardSettings
    /**
     * Read once at construction, so every row uses the same setting for the adapter's whole life.
     */
    private val showPoints: Boolean

    override fun getItemCount(): Int {
        return filteredTeams.size
    }

    override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
        val team = filteredTeams.get(position)
        holder.bind(team)
        holder.nameView.setText(team.getName())
        // The rank is the position plus one in the filtered list, so the third match of a search
        // shows 3, whatever the team's place in the full list.
        holder.rankView.setText((position + 1).toString())
        avatarLoader.load(holder.getAvatar(), team.getImageUrl(), team.getName())
        (holder.getContainer().getBackground() as GradientDrawable).setColor(theme.getChipColor())
        if (showPoints) {
            holder.getContainer().setVisibility(View.VISIBLE)
            holder.pointsView.setVisibility(View.VISIBLE)
            holder.pointsView.setText(team.getPoints().toString())
            holder.pointsView.setContentDescription("With " + team.getPoints() + " points")
        } else {
            holder.getContainer().setVisibility(View.GONE)
            holder.pointsView.setVisibility(View.GONE)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
        val view = inflater.inflate(R.layout.team_leaderboard_card, parent, false)
        return TeamViewHolder(view)
    }

    fun filterTeams(query: String) {
        // A blank query gives back a copy of all teams, and any other query uses teams.search. In
        // both cases every row is rebound, because positions and ranks can all shift.
        filteredTeams = if (StringUtils.isBlank(query)) teams.copy() else teams.search(query)
        notifyDataSetChanged()
    }

    inner class TeamViewHolder : BaseViewHolder {
        val nameView: TextView
        val rankView: TextView
        val pointsView: TextView
        private val avatarView: AvatarView
        private val separatorView: View
        private val containerView: RelativeLayout

        fun getContainer(): RelativeLayout {
            return containerView
        }

        fun getAvatar(): AvatarView {
            return avatarView
        }

        fun bind(team: Team) {}
        /**
         * This runs once per holder from the constructor, so these colours and this background
         * stay on every team the holder later shows.
         */
        fun applyTheme() {
            theme.applyCard(itemView, Arrays.asList(nameView, rankView),
                    ArrayList())
            separatorView.setBackgroundColor(theme.getSecondaryColor())
            pointsView.setTextColor(theme.getPrimaryColor())
            pointsView.setAlpha(1f)
            containerView.setBackground(context.getResources().getDrawable(R.drawable.circle_chip))
        }

        constructor(itemView: View) : super(itemView) {
            nameView = itemView.findViewById(R.id.name)
            rankView = itemView.findViewById(R.id.rank)
            pointsView = itemView.findViewById(R.id.points)
            avatarView = itemView.findViewById(R.id.image)
            separatorView = itemView.findViewById(R.id.card_separator)
            containerView = itemView.findViewById(R.id.container)
            // This must come after all the findViewById assignments, because applyTheme reads
            // those views.
            applyTheme()
        }
    }

    init {
        this.inflater = LayoutInflater.from(context)
        // The displayed list starts from teams.copy() and not from teams itself, and each later
        // filter also starts from teams.
        filteredTeams = teams.copy()
        this.teams = teams
        this.level = level
        this.theme = ThemeHelper(context, level)
        this.organisation = level.forContext(context).build()
        // The !! throws when the organisation has no feature with this featureId, so construction
        // fails rather than running without leaderboard settings.
        this.leaderboardFeature = organisation.getFeature(featureId)!!
        this.avatarLoader = AvatarLoader()
        this.settings = LeaderboardSettings(leaderboardFeature.getConfig())
        this.showPoints = settings.isShowPoints()
    }
}
