/*
 * Hosts the main screen as a ViewPager of page fragments with a grid-based bottom tab bar, an
 * optional ad banner and a three-stage rating prompt. refreshContent builds the pages from the
 * page provider and then again from appConfig, and wires up the banner and the rating buttons.
 * navigateToLevel either reloads everything in place or hands off to another activity. The pager
 * adapter and the bottom-bar adapter field are rebuilt together in setupPages, so the event
 * handlers that notify that field rely on setupPages having run first. The rating prompt moves
 * from its enjoying stage to either the rate or the feedback stage, and each button logs a RATING
 * REQUEST data point.
 */
package io.aida.plato.activities.navigation

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import io.aida.plato.LevelLabels
import io.aida.plato.Settings
import io.aida.plato.base.StarterFragment
import io.aida.plato.components.fragments.PageFragmentFactory
import io.aida.plato.components.fragments.ViewPagerAdapter
import io.aida.plato.features.AnalyticsService
import io.aida.plato.utils.IntentBuilder
import io.aida.plato.models.Organisation
import io.aida.plato.models.PageList
import io.aida.plato.models.DataPoint
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R
import java.util.Date

class BottomNavigationActivity : BaseNavigationActivity() {

    /**
     * Bottom-bar adapter. It is lateinit and only assigned in setupBottomView, so notifying it
     * before setupPages has run once throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: BottomNavigationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Main Navigation"
        setContentView(R.layout.navigation_bottom)
        applySystemBarColors()
    }

    /**
     * Sets the navigation bar to the theme's navigation colour. On Android O and later it switches
     * to dark nav-bar icons when that colour's luminance is above 0.5, e.g. a white bar has
     * luminance 1.0 and gets dark icons. Assigning systemUiVisibility replaces any other flags on
     * the decor view.
     */
    private fun applySystemBarColors() {
        window.navigationBarColor = themer.getNavigationColor()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ColorUtils.calculateLuminance(themer.getNavigationColor()) > 0.5) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
    }

    /**
     * Hides the banner when the configured cover is hidden. Otherwise it shows the cover and opens
     * the ad link on tap. An empty link makes the tap do nothing.
     */
    private fun setupAdBanner() {
        if (appConfig.ad.cover.isHidden) {
            this.ad_banner!!.visibility = View.GONE
        } else {
            this.ad_banner!!.visibility = View.VISIBLE
            this.ad_banner!!.setCover(appConfig.ad.cover)
            this.ad_banner!!.setOnClickListener {
                var link = appConfig.ad.link
                if (link.isNotEmpty()) {
                    if (!link.startsWith("http://") && !link.startsWith("https://"))
                        link = "http://" + link;
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                }
            }
        }
    }

    /**
     * Builds the pages twice: first from the page provider, then from appConfig, whose adapter
     * replaces the first one. An IllegalStateException from the second load is passed to
     * k.d.b_2.a, and the rest of the setup still runs. Listeners are reassigned on every call, so
     * repeated refreshes replace them rather than stack them.
     */
    override fun refreshContent() {
        setupPages(getPageProvider().getPages())
        try {
            loadPages(appConfig)
        } catch (e: IllegalStateException) {
            k.d.b_2.a(e)
        }

        setupAdBanner()

        // Enjoying "yes" moves the prompt to its rate stage: the message changes and the enjoying
        // buttons are swapped for the rate buttons.
        positive_enjoying.setOnClickListener {
            this.message.text = translator.translate("global.message.rate")
            enjoying.visibility = View.GONE
            rate.visibility = View.VISIBLE

            AnalyticsService(this, level).track(DataPoint.builder.build("RATING REQUEST", LevelLabels.forLevel(this, level), null, "POSITIVE ENJOYING"))
        }

        // Enjoying "no" moves to the feedback stage instead.
        negative_enjoying.setOnClickListener {
            this.message.text = translator.translate("global.message.feedback")
            enjoying.visibility = View.GONE
            feedback.visibility = View.VISIBLE

            AnalyticsService(this, level).track(DataPoint.builder.build("RATING REQUEST", LevelLabels.forLevel(this, level), null, "NEGATIVE ENJOYING"))
        }

        // Declining to rate hides the prompt and marks the base level as dismissed.
        negative_rate.setOnClickListener {
            this.rating_prompt.visibility = View.GONE
            LevelLabels.setDismissed(this, Settings.config.getBaseLevel(), true)

            AnalyticsService(this, level).track(DataPoint.builder.build("RATING REQUEST", LevelLabels.forLevel(this, level), null, "NEGATIVE RATE"))
        }

        // "Later" hides the prompt and stores the current epoch milliseconds as the base level's
        // later time.
        middle_rate.setOnClickListener {
            this.rating_prompt.visibility = View.GONE
            LevelLabels.setLaterTime(this, Settings.config.getBaseLevel(), Date().time)

            AnalyticsService(this, level).track(DataPoint.builder.build("RATING REQUEST", LevelLabels.forLevel(this, level), null, "LATER RATE"))
        }

        // Tries the store app through a market: URI first, and falls back to the web store page
        // when no activity handles it. The level is marked rated only after a launch succeeds,
        // because an exception from the fallback leaves the listener before those lines.
        positive_rate.setOnClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))
            } catch (exception: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)))
            }

            AnalyticsService(this, level).track(DataPoint.builder.build("RATING REQUEST", LevelLabels.forLevel(this, level), null, "POSITIVE RATE"))
            LevelLabels.setRated(this, Settings.config.getBaseLevel(), true)
            this.rating_prompt.visibility = View.GONE
        }

        // The feedback-stage buttons mirror the rate-stage ones: "no" dismisses and "later"
        // records the time.
        negative_feedback.setOnClickListener {
            this.rating_prompt.visibility = View.GONE
            LevelLabels.setDismissed(this, Settings.config.getBaseLevel(), true)

            AnalyticsService(this, level).track(DataPoint.builder.build("RATING REQUEST", LevelLabels.forLevel(this, level), null, "NEGATIVE FEEDBACK"))
        }

        middle_feedback.setOnClickListener {
            this.rating_prompt.visibility = View.GONE
            LevelLabels.setLaterTime(this, Settings.config.getBaseLevel(), Date().time)

            AnalyticsService(this, level).track(DataPoint.builder.build("RATING REQUEST", LevelLabels.forLevel(this, level), null, "LATER FEEDBACK"))
        }

        // Builds an ACTION_SEND email to the support address with the app name in the subject. It
        // then marks the base level as rated, so sending feedback ends the prompt the same way a
        // store rating does.
        positive_feedback.setOnClickListener {
            this.rating_prompt.visibility = View.GONE
            val intent = Intent(Intent.ACTION_SEND)
            val email = appConfig.support.email
            intent.data = Uri.parse("mailto:$email")
            intent.type = "message/rfc822"
            val builder = IntentBuilder(intent)
            builder.put(Intent.EXTRA_EMAIL, arrayOf(email))
            builder.put(Intent.EXTRA_SUBJECT, "[" + appConfig.name + "] " + translator.translate("support_modal.labels.feedback"))
            builder.put(Intent.EXTRA_TEXT, "Thank you for taking the time to give us feedback. Please enter your feedback below")
            builder.build()
            startActivity(intent)

            AnalyticsService(this, level).track(DataPoint.builder.build("RATING REQUEST", LevelLabels.forLevel(this, level), null, "POSITIVE FEEDBACK"))
            LevelLabels.setRated(this, Settings.config.getBaseLevel(), true)
        }
    }


    /**
     * Themes the status bar and the rating prompt and sets the button labels. It runs from
     * onResume and navigateToLevel, and each run resets the message to the enjoying text. The
     * status-bar block checks the configured sdkVersion rather than Build.VERSION.SDK_INT.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun setupRatingViews() {
        if (Settings.config.sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = themer.getStatusBarColor()
        }

        bottom_view.setBackgroundColor(themer.getNavigationColor())

        message.text = translator.translate("global.message.enjoying")

        themer.styleRatingPrompt(rating_prompt, emptyList(), listOf(message))
        themer.styleButton(positive_enjoying)
        themer.styleButton(negative_enjoying)
        themer.styleButton(positive_rate)
        themer.styleButton(negative_rate)
        themer.styleButton(middle_rate)
        themer.styleButton(positive_feedback)
        themer.styleButton(middle_feedback)
        themer.styleButton(negative_feedback)

        positive_enjoying.text = translator.translate("global.message.enjoying_yes")
        negative_enjoying.text = translator.translate("global.message.enjoying_no")

        positive_rate.text = translator.translate("global.message.rating_yes")

        // The rate stage's decline button reuses the feedback_no label.
        negative_rate.text = translator.translate("global.message.feedback_no")
        middle_rate.text = translator.translate("global.message.later")

        positive_feedback.text = translator.translate("global.message.feedback_yes")
        middle_feedback.text = translator.translate("global.message.later")
        negative_feedback.text = translator.translate("global.message.feedback_no")
    }

    /**
     * If the level still maps to this activity, it reloads the theme, pages, prompt and banner in
     * place and returns to the first tab. Otherwise it starts the level's activity with the level
     * as the "level" extra and finishes this one, so the old level is not kept on the back stack.
     */
    override fun navigateToLevel() {
        if (Settings.config.levelActivity(this, level) == BottomNavigationActivity::class.java) {
            themer.refresh()
            loadPages(appConfig)
            setupRatingViews()
            setupAdBanner()
            pager!!.currentItem = 0
        } else {
            val intent = Intent(this, Settings.config.levelActivity(this, level))
            val builder = IntentBuilder(intent)
            builder.put("level", level)
            builder.build()
            startActivity(intent)
            finish()
        }
    }

    /**
     * Creates one fragment per page and replaces any previous adapter, clearing its fragments and
     * the pager's views first so stale fragments are not reused. It then rebuilds the bottom bar
     * and selects the first page. Each created fragment must be a StarterFragment, or the cast
     * below throws.
     */
    private fun setupPages(pages: PageList) {
        val fragmentManager = supportFragmentManager
        val adapter = ViewPagerAdapter(fragmentManager, pages)

        for (feature in pages) {
            adapter.addFragment(PageFragmentFactory.createFragment(this, level, feature), "")
        }

        if (pager!!.adapter != null) {
            (pager!!.adapter as ViewPagerAdapter).clearFragments()
            pager!!.adapter = null
            pager!!.removeAllViews()
        }

        pager!!.adapter = adapter

        setupBottomView(0)

        pager!!.currentItem = 0
        pager!!.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateTitle()
                updateToolbarColors()
                updateTabIcons()
            }
        })

        // The first fragment is marked read here because the page-change listener is attached
        // after currentItem is set, so it never sees page 0.
        if (adapter.fragments.size > 0) {
            (adapter.fragments.get(0) as StarterFragment).markAsRead()
        }

        // Zero or one page hides the tab bar, e.g. a single page shows full screen without tabs.
        if (pages.size <= 1) {
            bottom_view.visibility = View.GONE
        } else {
            bottom_view.visibility = View.VISIBLE
        }
        applySystemBarColors()
    }

    /**
     * On return to the screen, the visible fragment is marked read and the rating prompt is
     * re-themed. The !! fails if no pager adapter has been set yet.
     */
    override fun onResume() {
        super.onResume()
        val adapter = pager!!.adapter as ViewPagerAdapter?
        if (adapter!!.hasFragments()) {
            adapter.getItem(pager!!.currentItem).markAsRead()
        }
        setupRatingViews()
    }

    override fun onPageReady() {

    }

    private fun loadPages(organisation: Organisation) {
        setupPages(organisation.getPages(translator))
    }

    /**
     * Both of these events only rebind the bottom tabs so their items redraw.
     */
    fun onEvent(event: NavigationEvent) {
        adapter.notifyDataSetChanged()
    }

    fun onEvent(event: RatingRefreshEvent) {
        adapter.notifyDataSetChanged()
    }

    /**
     * Selecting the already visible tab is ignored. Otherwise the leaving fragment gets onHide
     * before the pager moves, and then the title, toolbar colours, tab icons and tabs are
     * refreshed.
     */
    fun onEvent(event: TabSelectedEvent) {
        if (pager!!.currentItem == event.position) {
            return
        }
        val adapter = pager!!.adapter as ViewPagerAdapter?
        adapter!!.getItem(pager!!.currentItem).onHide()
        pager!!.currentItem = event.position
        updateTitle()
        updateToolbarColors()
        updateTabIcons()
        refreshTabs()
    }

    fun onEvent(event: EnjoyingPromptEvent) {
        // The rating prompt is only shown when the base level is this fixed level id
        if (Settings.config.getBaseLevel().getId() == "332f0498-2426-4dfd-98b3-c5f440c8d67c") {
            // Resets the prompt to its first stage before showing it: enjoying buttons visible,
            // rate and feedback stages hidden.
            this.message.text = translator.translate("global.message.enjoying")
            this.enjoying.visibility = View.VISIBLE
            this.rate.visibility = View.GONE
            this.feedback.visibility = View.GONE
            this.rating_prompt.visibility = View.VISIBLE
        }
    }

    private fun setupBottomView(position: Int) {
        // Rebuilds the grid tab bar from appConfig's pages for the current level.
        var items = appConfig.getPages(translator)
        // One grid column per page keeps all tabs in a single row, e.g. 4 pages give 4 columns.
        // GridLayoutManager rejects a span count below 1, so no pages still give one column.
        val gridLayoutManager = GridLayoutManager(this, Math.max(1, items.size))
        adapter = BottomNavigationAdapter(this, items, level)
        bottom_view.layoutManager = gridLayoutManager
        bottom_view.adapter = wrapAdapter(adapter)
        bottom_view.adapter = adapter
    }
}
