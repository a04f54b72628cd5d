/*
 * Shows a ranked list of users, each row giving the user's name, rank and avatar. When a user has
 * a standing, the row also shows a coloured chip with the standing's image and title and, if
 * enabled, a points or score value. The constructor reads the feature's settings and, if someone
 * is signed in, loads the current user. onBindViewHolder uses that user to highlight its row. Each
 * holder remembers the user it last showed, so a recycled row that was highlighted can be set back
 * to the normal card theme. filterUsers swaps in a copy or a search result of the full list and
 * rebinds every row. Tapping a row opens UserModalActivity for that row's user.
 */
package io.aida.plato.leaderboard

import agency.tango.android.avatarview.views.AvatarView
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import io.aida.plato.Level
import io.aida.plato.activities.connects.UserModalActivity
import io.aida.plato.base.BaseViewHolder
import io.aida.plato.base.ThemeHelper
import io.aida.plato.features.UserLoader
import io.aida.plato.util.ActionCallback
import io.aida.plato.util.LevelGate
import io.aida.plato.util.StringUtils
import io.aida.plato.utils.IntentBuilder
import io.aida.plato.util.image.AvatarLoader
import io.aida.plato.models.ConnectGroupUser
import io.aida.plato.models.Feature
import io.aida.plato.models.Organisation
import io.aida.plato.models.User
import io.aida.plato.app.R
import java.util.ArrayList
import java.util.Arrays

/**
 * rankByPoints only decides which number fills the points view: getPoints when true, getScore when
 * false.
 */
class UserLeaderboardAdapter(private val context: Context, users: ConnectGroupUser, level: Level, featureId: String, private val rankByPoints:Boolean) : RecyclerView.Adapter<UserLeaderboardAdapter.UserViewHolder>() {
    private val theme: ThemeHelper
    private val inflater: LayoutInflater
    /**
     * This is the list that is displayed and counted; users stays unchanged as the base for each
     * filter.
     */
    private var filteredUsers: ConnectGroupUser
    private val users: ConnectGroupUser
    private val level: Level
    private val avatarLoader: AvatarLoader
    private val organisation: Organisation
    /**
     * Shared by the constructor and onBindViewHolder; whichever runs first while signed in fills
     * it.
     */
    private var currentUser: User? = null
    private val leaderboardFeature: Feature
    private val settings: LeaderboardSettings
    private val showPoints: Boolean

    override fun getItemCount(): Int {
        return filteredUsers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val view = inflater.inflate(R.layout.user_leaderboard_card, parent, false)
        return UserViewHolder(view)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = filteredUsers.get(position)
        // Highlight the signed-in user's row; restore the normal theme when a recycled holder showed that user before
        if (LevelGate.isSignedIn(context, level)) {
            // A user who signed in after the adapter was built is loaded here.
            currentUser = currentUser ?: UserLoader(context, level).getUser()
            // Users are matched by id, so if the signed-in user's id sits at position 4, that row
            // gets the secondary background and text colours.
            if (user.getId() == currentUser!!.getId()) {
                holder.getItemView().setBackgroundColor(theme.getSecondaryColor())
                holder.getNameView().setTextColor(theme.getSecondaryTextColor())
                holder.getRankView().setTextColor(theme.getSecondaryTextColor())
            } else if (holder.getUser() != null && holder.getUser()!!.getId() == currentUser!!.getId()) {
                theme.applyCard(holder.getItemView(), Arrays.asList(holder.getNameView(), holder.getRankView()),
                        ArrayList())
            }
        }
        // This has to follow the highlight check. Recording the new user earlier would make the
        // restore branch compare against the new user, and a recycled highlighted row would keep
        // its colours.
        holder.setUser(user)
        val standing = user.getStanding()
        holder.getNameView().setText(user.getName())
        holder.getRankView().setText((position + 1).toString())
        avatarLoader.load(holder.getAvatar(), user.getImageUrl(), user.getName())
        // With no standing the chip container is hidden, and the points views and separator are
        // not touched on this pass.
        if (standing == null) {
            holder.getContainer().setVisibility(View.GONE)
        } else {
            holder.getContainer().setVisibility(View.VISIBLE)
            (holder.getContainer().getBackground() as GradientDrawable).setColor(theme.getColor(standing.getColor()))
            // Picasso loads the standing image into the ImageView asynchronously, so the image may
            // appear after the row is drawn.
            Picasso.get().load(standing.getImageUrl()).into(holder.getStandingImage())
            holder.getStandingTitle().setText(standing.getTitle())
            holder.getStandingTitle().setContentDescription("At Level " + standing.getTitle())
            if (showPoints) {
                holder.getPointsView().setVisibility(View.VISIBLE)
                holder.getPointsShadowContainer().setVisibility(View.VISIBLE)
                // For example, with rankByPoints false and a score of 12, the view shows 12 and
                // its description reads "With 12 points"; both branches use the word points.
                if (rankByPoints) {
                    holder.getPointsView().setText(user.getPoints().toString())
                    holder.getPointsView().setContentDescription("With "+user.getPoints() + " points")
                } else {
                    holder.getPointsView().setText(user.getScore().toString())
                    holder.getPointsView().setContentDescription("With "+user.getScore() + " points")
                }
                holder.getSeparator().setVisibility(View.VISIBLE)
            } else {
                holder.getSeparator().setVisibility(View.GONE)
                holder.getPointsView().setVisibility(View.GONE)
                holder.getPointsShadowContainer().setVisibility(View.GONE)
            }
        }
    }

    fun filterUsers(query: String) {
        // A blank query restores a copy of all users, and any other query uses users.search; each
        // call rebinds every row because positions and ranks can shift.
        filteredUsers = if (StringUtils.isBlank(query)) users.copy() else users.search(query)
        notifyDataSetChanged()
    }

    inner class UserViewHolder(view: View) : BaseViewHolder(view) {
        private val nameView: TextView
        private val rankView: TextView
        private val pointsView: TextView
        private val avatarView: AvatarView
        /**
         * Tinted with the accent colour at 20% alpha in applyTheme, and shown or hidden together
         * with pointsView.
         */
        private val pointsShadowContainer: View
        private val cardSeparator: View
        private val separator: View
        private val standingImageCard: View
        private val container: RelativeLayout
        private val standingImage: ImageView
        private val standingTitle: TextView
        /**
         * The user last bound to this holder, set in onBindViewHolder; the highlight restore and
         * the click handler both read it.
         */
        private var user: User? = null

        fun getContainer(): RelativeLayout {
            return container
        }

        fun getAvatar(): AvatarView {
            return avatarView
        }

        fun getNameView(): TextView {
            return nameView
        }

        fun getPointsView(): TextView {
            return pointsView
        }

        fun getPointsShadowContainer(): View {
            return pointsShadowContainer
        }

        fun getRankView(): TextView {
            return rankView
        }

        fun getSeparator(): View {
            return separator
        }

        fun getStandingImage(): ImageView {
            return standingImage
        }

        fun getStandingTitle(): TextView {
            return standingTitle
        }

        /**
         * Runs once per holder; per-row highlight colours set in onBindViewHolder are undone there
         * via applyCard, not here.
         */
        fun applyTheme() {
            theme.applyCard(itemView, Arrays.asList(nameView, rankView), ArrayList())
            separator.setBackgroundColor(theme.getPrimaryColor())
            cardSeparator.setBackgroundColor(theme.getSecondaryColor())
            pointsView.setTextColor(theme.getPrimaryColor())
            (pointsShadowContainer.getBackground() as GradientDrawable).setColor(theme.getAccentColor())
            pointsShadowContainer.setAlpha(0.2f)
            (standingImageCard.getBackground() as GradientDrawable).setColor(theme.getPrimaryColor())
            standingImageCard.setAlpha(0.2f)
            standingTitle.setTextColor(theme.getPrimaryColor())
            pointsView.setAlpha(1f)
            container.setBackground(context.getResources().getDrawable(R.drawable.circle_chip))
        }

        fun getItemView(): View {
            return itemView
        }

        fun getUser(): User? {
            return user
        }

        fun setUser(user: User?) {
            this.user = user
        }

        init {
            nameView = itemView.findViewById(R.id.name)
            rankView = itemView.findViewById(R.id.rank)
            pointsView = itemView.findViewById(R.id.points)
            avatarView = itemView.findViewById(R.id.image)
            pointsShadowContainer = itemView.findViewById(R.id.points_shadow_container)
            cardSeparator = itemView.findViewById(R.id.card_separator)
            separator = itemView.findViewById(R.id.separator)
            standingImageCard = itemView.findViewById(R.id.standing_image_card)
            container = itemView.findViewById(R.id.container)
            standingImage = itemView.findViewById(R.id.standing_image)
            standingTitle = itemView.findViewById(R.id.standing_title)
            // The user is read when the row is tapped, not when the listener is created, so the
            // modal gets the user bound to the row at that moment.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(context, UserModalActivity::class.java)
                    val builder = IntentBuilder(intent)
                    builder.put("level", level)
                    builder.put("user", user!!.toString())
                    // The value returned by build() is not used; startActivity gets the same
                    // intent object that was passed to IntentBuilder.
                    builder.build()
                    context.startActivity(intent)
                }
            })
            // This runs after all the lookups, since applyTheme touches every one of these views.
            applyTheme()
        }
    }

    init {
        this.inflater = LayoutInflater.from(context)
        filteredUsers = users.copy()
        this.users = users
        this.level = level
        this.theme = ThemeHelper(context, level)
        this.organisation = level.forContext(context).build()
        // The !! throws when the organisation has no feature with this featureId, which stops
        // construction.
        this.leaderboardFeature = organisation.getFeature(featureId)!!
        this.avatarLoader = AvatarLoader()
        this.settings = LeaderboardSettings(leaderboardFeature.getConfig())
        this.showPoints = settings.isShowPoints()
        // currentUser stays null unless signed in at construction; onBindViewHolder loads it when
        // a user signed in later.
        LevelGate.runIfSignedIn(context, level, object : ActionCallback {
            override fun onAction() {
                val userLoader = UserLoader(context, level)
                currentUser = userLoader.getUser()
            }
        })
    }
}
