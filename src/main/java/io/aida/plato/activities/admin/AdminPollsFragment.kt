/*
 * Loads the feature's polls through PollService and lists them in PollsAdapter. onLoaded can run
 * once for stored data and again for the server's, and each run replaces the adapter.
 */
package io.aida.plato.activities.admin

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.aida.plato.app.R
import io.aida.plato.base.StarterFragment
import io.aida.plato.features.LoadListener
import io.aida.plato.features.PollService
import io.aida.plato.models.PollList

/**
 * Admin page: the feature's unpublished polls (stored, then the server's), each with a publish
 * action; the list is loaded again after a publish.
 */
class AdminPollsFragment : StarterFragment() {

    private lateinit var list: RecyclerView

    override fun getLayoutId(): Int = R.layout.admin_list

    override fun bindViews() {
        list = view!!.findViewById(R.id.list)
        list.layoutManager = LinearLayoutManager(activity)
    }

    override fun initViews() {
        // The feature_id argument is required; without it the !! throws.
        val featureId = arguments!!.getString("feature_id")!!
        PollService(activity!!, featureId, level).load(object : LoadListener<PollList>(this) {
            override fun onLoaded(cached: Boolean, data: PollList) {
                if (!isReady) return
                // The adapter's callback reruns initViews, so the list is loaded again after a
                // publish.
                list.adapter = PollsAdapter(activity, data, false, level, featureId) { initViews() }
                animateReveal()
            }
        })
    }
}
