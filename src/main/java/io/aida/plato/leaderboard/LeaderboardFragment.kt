/*
 * Shows one leaderboard as a list, choosing in onCreate between team standings and individual
 * standings from the fragment arguments, and building only the repository that matches. initViews
 * calls loadData, whose load callback stores the data, builds a new layout manager and adapter,
 * and attaches them to the RecyclerView set in bindViews. onContentReady subscribes to the same
 * repository's observe and reloads when incoming data differs from what is shown. Search queries
 * go to whichever adapter exists.
 */
package io.aida.plato.leaderboard

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.aida.plato.base.StarterFragment
import io.aida.plato.components.events.ContentRefreshEvent
import io.aida.plato.components.search.SearchComponent
import io.aida.plato.components.search.SearchListener
import io.aida.plato.features.Callback
import io.aida.plato.features.LeaderboardRepository
import io.aida.plato.features.LeaderboardTeamsRepository
import io.aida.plato.features.LoadListener
import io.aida.plato.utils.AppBarUtils
import io.aida.plato.utils.views.ViewUtils
import io.aida.plato.models.ConnectGroupUser
import io.aida.plato.models.TeamLeaderboard
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R

class LeaderboardFragment: StarterFragment() {

    private var recyclerView: RecyclerView? = null
    private var individualAdapter: UserLeaderboardAdapter? = null
    private var teamAdapter: TeamLeaderboardAdapter? = null

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Only one of these is created in onCreate, chosen by useTeams, and the other stays null; the
     * !! calls below rely on useTeams not changing after onCreate.
     */
    private var individualLoader: LeaderboardRepository? = null
    private var teamLoader: LeaderboardTeamsRepository? = null
    private var searchController: SearchComponent? = null
    private var featureId: String? = null

    /**
     * These start as empty models, so the inequality checks in onContentReady have something to
     * compare against before the first load completes.
     */
    private var leaderboard: ConnectGroupUser = ConnectGroupUser()
    private var teamLeaderboard: TeamLeaderboard = TeamLeaderboard()

    /**
     * Both flags are read from the arguments in onCreate; monthly only reaches the individual
     * repository and adapter.
     */
    private var useTeams = false
    private var monthly = false

    // Loads either the team or the individual standings and binds the matching adapter.
    private fun loadData() {
        if (useTeams) {
            teamLoader!!.load(object : LoadListener<TeamLeaderboard>(this@LeaderboardFragment) {
                override fun onLoaded(cached: Boolean, data: TeamLeaderboard) {
                    teamLeaderboard = data
                    // Each load, including reloads started from observe, replaces the previous
                    // layout manager and adapter instead of updating them.
                    layoutManager = LinearLayoutManager(activity)
                    teamAdapter = TeamLeaderboardAdapter(
                            activity!!,
                            teamLeaderboard,
                            level,
                            featureId!!)
                    recyclerView!!.layoutManager = layoutManager
                    recyclerView!!.setHasFixedSize(true)
                    recyclerView!!.adapter = teamAdapter
                    animateReveal()
                }
            })
        }else {
            individualLoader!!.load(object : LoadListener<ConnectGroupUser>(this@LeaderboardFragment) {
                override fun onLoaded(cached: Boolean, data: ConnectGroupUser) {
                    leaderboard = data

                    layoutManager = LinearLayoutManager(activity)
                    individualAdapter = UserLeaderboardAdapter(
                            activity!!,
                            leaderboard,
                            level,
                            featureId!!,
                            monthly)
                    recyclerView!!.layoutManager = layoutManager
                    recyclerView!!.setHasFixedSize(true)
                    recyclerView!!.adapter = individualAdapter

                    animateReveal()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! calls make a missing arguments bundle or feature_id throw at once; monthly and
        // use_teams default to false, which selects the all-time individual board.
        val arguments = arguments!!
        featureId = arguments.getString("feature_id")
        monthly = arguments.getBoolean("monthly", false)
        useTeams = arguments.getBoolean("use_teams", false)
        if (useTeams){
            teamLoader = LeaderboardTeamsRepository(activity!!, featureId!!, level)
        }else {
            individualLoader = LeaderboardRepository(activity!!, featureId!!, level, monthly)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.leaderboard
    }

    override fun initViews() {
        loadData()
    }

    override fun onContentReady() {
        // Both adapters stay null until the first load callback has run, so neither bind happens
        // if content becomes ready earlier.
        individualAdapter?.let {
            ViewUtils.bindAdapter(it, layoutManager)
        }
        teamAdapter?.let {
            ViewUtils.bindAdapter(it, layoutManager)
        }
        // Reload only when the stored standings differ from the ones already shown.
        if (useTeams) {
            // observe is registered again on every call, including each one made from onRefresh,
            // and failures are ignored.
            teamLoader!!.observe(object : Callback<TeamLeaderboard> {
                override fun onSuccess(data: TeamLeaderboard) {
                    // If observe reports the same standings already loaded, equality holds and
                    // nothing is rebuilt; changed standings trigger a full loadData. The reload is
                    // skipped while isReady is false.
                    if (isReady && teamLeaderboard != data) {
                        loadData()
                    }
                }

                override fun onFailure() {}
            })
        } else {
            individualLoader!!.observe(object : Callback<ConnectGroupUser> {
                override fun onSuccess(data: ConnectGroupUser) {
                    if (isReady && leaderboard != data) {
                        loadData()
                    }
                }
                override fun onFailure() {}
            })
        }
    }

    override fun setupSearch() {
        searchController = SearchComponent()
        searchController!!.attach(
                activity,
                view!!,
                themer,
                false,
                null,
                object: SearchListener() {
                    // Only one adapter is ever non-null in a given fragment, so the query reaches
                    // just the list being shown; before the first load both are null and the query
                    // is dropped.
                    override fun onQueryChanged(query: String) {
                        individualAdapter?.filterUsers(query)
                        teamAdapter?.filterTeams(query)
                    }

                    override fun onQueryCleared() {
                        // Clearing the search reuses the query path with an empty string.
                        onQueryChanged("")
                    }

                    override fun onSearchClosed() {}
                })
    }

    override fun bindViews() {
        recyclerView = view!!.findViewById(R.id.list)
        ViewUtils.configure(recyclerView)
        AppBarUtils.configure(view!!.findViewById<ViewGroup>(R.id.appbarlayout))
    }

    public override fun applyTheme() {
        themer.applyTheme(view!!)
    }

    /**
     * A refresh re-runs onContentReady, so it binds again and registers another observer.
     */
    override fun onRefresh(event: ContentRefreshEvent) {
        onContentReady()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
