/*
 * Fetches the notifications with listNotifications(false, …) and shows them in
 * NotificationsAdapter with the same false flag. The adapter's callback reruns initViews, which
 * fetches again and rebuilds the whole list.
 */
package io.aida.plato.activities.admin

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.aida.plato.app.R
import io.aida.plato.base.StarterFragment
import io.aida.plato.features.Callback
import io.aida.plato.features.NotificationsService
import io.aida.plato.models.NotificationList

/**
 * Admin page: the unpublished notifications, each with a publish action; the list is loaded again
 * after a publish.
 */
class AdminNotificationsFragment : StarterFragment() {

    private lateinit var list: RecyclerView

    override fun getLayoutId(): Int = R.layout.admin_list

    override fun bindViews() {
        list = view!!.findViewById(R.id.list)
        list.layoutManager = LinearLayoutManager(activity)
    }

    override fun initViews() {
        NotificationsService(activity!!, level).listNotifications(false, object : Callback<NotificationList> {
            override fun onSuccess(result: NotificationList) {
                // The fetch may end after the fragment's view is gone, and then nothing is bound.
                if (!isReady) return
                list.adapter = NotificationsAdapter(activity, result, false, level) { initViews() }
                animateReveal()
            }

            override fun onFailure() {
                // Revealing on failure too keeps the page from staying hidden, though it then
                // shows no list.
                animateReveal()
            }
        })
    }
}
