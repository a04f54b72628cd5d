/*
 * Shows one session of a feature on its own screen. The feature id and item id come from the
 * intent extras, and the session is looked up lazily in SessionRepository, so its first use,
 * either the toolbar title or initViews, triggers the load. initViews reuses AgendaAdapter to
 * build the same card the agenda list shows and puts it on top of the session_modal body. It then
 * wires the notes and questions entries to their own modal activities, each shown or hidden
 * according to the feature config.
 */
package io.aida.plato.activities.navigation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import io.aida.plato.activities.agenda.AgendaAdapter
import io.aida.plato.activities.agenda.SessionNotesModalActivity
import io.aida.plato.activities.agenda.SessionPermissions
import io.aida.plato.activities.agenda.SessionQuestionsModalActivity
import io.aida.plato.app.R
import io.aida.plato.models.CalendarEvents
import io.aida.plato.models.Session
import io.aida.plato.repository.SessionRepository
import io.aida.plato.utils.IntentBuilder

/**
 * Opens one item of a feature, here a session, from the "feature_id" and "item_id" extras: the
 * stored item's title heads the screen, its session card fills the body (which scrolls), followed by
 * its notes and questions entries where the feature's config allows them.
 */
class FeatureItemModalActivity : BaseActivity() {

    // Named apart from Context's own getFeatureId.
    private val agendaId by lazy { extras!!.getString("feature_id")!! }
    /**
     * Null when no stored session has the item id; the title then falls back to an empty string
     * and initViews adds no body.
     */
    private val session by lazy { SessionRepository(this, agendaId, level).load().getById(extras!!.getString("item_id")) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadContent()
    }

    override fun getLayoutId(): Int = R.layout.feature_modal

    override fun getToolbarTitle(): String = session?.title ?: ""

    override fun initViews() {
        super.initViews()
        val session = session ?: return
        val sessions = CalendarEvents<Session>()
        sessions.add(session)
        val adapter = AgendaAdapter(this, sessions, level, agendaId)
        val body = layoutInflater.inflate(R.layout.session_modal, null) as LinearLayout
        // The adapter is driven by hand over a one-item list, so position 0 is always this session
        // and view type 0 is the only one asked for.
        val card = adapter.createViewHolder(body, 0)
        adapter.bindViewHolder(card, 0)
        // The card already shows this session, so tapping it opens nothing.
        card.itemView.setOnClickListener(null)
        // Index 0 puts the card above the notes and questions entries that the session_modal
        // layout already holds.
        body.addView(card.itemView, 0)
        val permissions = SessionPermissions(level.forContext(this).build().getFeature(agendaId).config)
        showEntry(body.findViewById(R.id.notes), permissions.isNotesAllowed, SessionNotesModalActivity::class.java, session)
        showEntry(body.findViewById(R.id.questions), permissions.isQuestionsAllowed, SessionQuestionsModalActivity::class.java, session)
        // A ScrollView takes a single direct child, which is why the whole body is built as one
        // LinearLayout before it is wrapped.
        findViewById<FrameLayout>(R.id.fragment_container).addView(ScrollView(this).apply { addView(body) })
    }

    /**
     * A hidden entry is GONE and takes no space. Each opened modal receives the level, the feature
     * id, the session title and the session in its string form.
     */
    private fun showEntry(entry: View, allowed: Boolean, modal: Class<*>, session: Session) {
        entry.visibility = if (allowed) View.VISIBLE else View.GONE
        entry.setOnClickListener {
            val intent = Intent(this, modal)
            IntentBuilder(intent).put("level", level).put("feature_id", agendaId).put("title", session.title)
                    .put("session", session.toString()).build()
            startActivity(intent)
        }
    }
}
