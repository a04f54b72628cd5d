/*
 * Hosts up to three leaderboard tabs in a ViewPager, each page a LeaderboardFragment configured
 * through its arguments. onCreate finds the current organisation's feature by feature_id and wraps
 * its config in LeaderboardSettings, which decides whether the teams, all-time and monthly pages
 * exist. initViews builds the pager through setupTabs, which links the TabLayout and marks the
 * first page read. Page changes and onContentReady then mark the visible page read. tabs is set in
 * onCreate and tabLayout and viewPager in bindViews, and setupTabs dereferences all three with !!.
 */
package io.aida.plato.leaderboard

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import io.aida.plato.base.StarterFragment
import io.aida.plato.components.fragments.ViewPagerAdapter
import io.aida.plato.components.events.ContentRefreshEvent
import io.aida.plato.features.OrganisationRepository
import io.aida.plato.utils.AppBarUtils
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R

class MultiLeaderboardFragment : StarterFragment() {

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var featureId: String? = null
    private var pagerAdapter: ViewPagerAdapter? = null
    private var selectedTab = 0
    /**
     * Set once in onCreate; setupTabs dereferences it with !!, so it must not run before onCreate.
     */
    private var tabs: LeaderboardSettings? = null

    private fun setupPager() {
        setupTabs(viewPager!!)
    }

    private fun setupTabs(pager: ViewPager) {
        // A fresh adapter is built on every call, using childFragmentManager so the pages are
        // owned by this fragment.
        pagerAdapter = ViewPagerAdapter(childFragmentManager)
        // Drop any previously attached adapter and its tabs before rebuilding.
        if (pager.adapter != null) {
            val currentAdapter = pager.adapter as ViewPagerAdapter
            currentAdapter.clearFragments()
            tabLayout!!.removeAllTabs()
            pager.adapter = null
            pager.removeAllViews()
        }
        var count = 0
        // Pages are added in a fixed order: teams, all-time, monthly. Example: with only all-time
        // and monthly enabled, count ends at 2, all-time sits at position 0 and monthly at 1, and
        // the tab strip is shown.
        if (tabs!!.hasTeams()) {
            pagerAdapter!!.addFragment(
                    createFragment(false, true),
                    localiser.translate("leaderboard.labels.teams"))
            count++
        }
        if (tabs!!.hasAllTime()) {
            pagerAdapter!!.addFragment(
                    createFragment(false, false),
                    localiser.translate("leaderboard.labels.all_time"))
            count++
        }
        if (tabs!!.hasMonthly()) {
            pagerAdapter!!.addFragment(
                    createFragment(true, false),
                    localiser.translate("leaderboard.labels.monthly"))
            count++
        }
        // The tab strip is only shown when there is more than one leaderboard to pick from.
        if (count > 1) {
            tabLayout!!.visibility = View.VISIBLE
        } else {
            tabLayout!!.visibility = View.GONE
        }

        pager.adapter = pagerAdapter
        tabLayout!!.tabMode = TabLayout.MODE_SCROLLABLE
        // setupWithViewPager creates the tabs from the adapter's pages, so the labels passed to
        // addFragment become the tab titles.
        tabLayout!!.setupWithViewPager(pager)
        // Selecting a page records its index and marks the newly visible page read through
        // onContentReady.
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                selectedTab = position
                onContentReady()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        themer.applyTheme(tabLayout!!)
        tabLayout!!.addOnTabSelectedListener(TabSelectionListener())
        // The first page is marked read directly here; with no tabs enabled the fragment list is
        // empty and this is skipped.
        if (pagerAdapter!!.fragments.size > 0) {
            // The cast holds because every page added above comes from createFragment.
            val firstPage = pagerAdapter!!.fragments[0] as StarterFragment
            firstPage.markAsRead()
        }
    }

    /**
     * The argument keys match the ones LeaderboardFragment.onCreate reads; the combination of
     * monthly and teams is never requested by setupTabs.
     */
    private fun createFragment(monthly: Boolean, useTeams: Boolean): LeaderboardFragment {
        val leaderboardFragment = LeaderboardFragment()
        val arguments = Bundle()
        arguments.putParcelable("level", level)
        arguments.putString("feature_id", featureId)
        arguments.putBoolean("monthly", monthly)
        arguments.putBoolean("use_teams", useTeams)
        leaderboardFragment.let {
            it.arguments = arguments
        }
        return leaderboardFragment
    }

    override fun getLayoutId(): Int {
        return R.layout.multi_leaderboard
    }

    override fun bindViews() {
        themer.applyTheme(view!!)
        tabLayout = view!!.findViewById<TabLayout>(R.id.tabs)
        viewPager = view!!.findViewById<ViewPager>(R.id.pager)
        AppBarUtils.configure(view!!.findViewById<ViewGroup>(R.id.appbarlayout))
    }

    override fun applyTheme() {
        tabLayout!!.setBackgroundColor(themer.getBackgroundColor())
        tabLayout!!.setSelectedTabIndicatorColor(themer.getAccentColor())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! calls mean a missing feature_id, or an id with no matching feature in the current
        // organisation, throws here.
        val arguments = arguments!!
        featureId = arguments.getString("feature_id")
        val currentOrg = OrganisationRepository(activity!!, level)
                .currentOrganisation
        val mainFeature = currentOrg.getFeature(featureId!!)
        val config = mainFeature!!.config
        tabs = LeaderboardSettings(config)
    }

    override fun initViews() {
        setupPager()
        animateReveal()
    }

    override fun onContentReady() {
        val currentPosition = viewPager!!.currentItem
        // The nullable cast lets this do nothing when setupTabs has not yet attached an adapter or
        // no pages were added.
        val adapter = viewPager!!.adapter as ViewPagerAdapter?
        if (adapter != null && adapter.hasFragments()) {
            val fragment = adapter.getItem(currentPosition)
            fragment.markAsRead()
        }
    }

    override fun setupSearch() {}

    /**
     * A refresh only re-marks the visible page as read.
     */
    override fun onRefresh(event: ContentRefreshEvent) {
        onContentReady()
    }

    /**
     * Every callback is empty, so attaching this listener in setupTabs changes no behaviour.
     */
    class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

        }

        override fun onTabReselected(tab: TabLayout.Tab) {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
