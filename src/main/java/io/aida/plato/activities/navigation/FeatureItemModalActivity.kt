package io.aida.plato.activities.navigation

import android.os.Bundle
import io.aida.plato.app.R
import io.aida.plato.repository.SessionRepository

/**
 * Opens one item of a feature, here a session, from the "feature_id" and "item_id" extras: the
 * stored item's title heads the screen.
 */
class FeatureItemModalActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadContent()
    }

    override fun getLayoutId(): Int = R.layout.feature_modal

    override fun getToolbarTitle(): String {
        val sessions = SessionRepository(this, extras!!.getString("feature_id"), level).load()
        return sessions.getById(extras!!.getString("item_id"))?.title ?: ""
    }
}
