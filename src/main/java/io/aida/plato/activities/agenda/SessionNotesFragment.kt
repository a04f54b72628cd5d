/*
 * Shows and saves one note per session through SessionNoteRepository. The repository is scoped to
 * the level, the signed-in user's id (null when nobody is) and the feature_id argument, which may
 * be absent. Notes are read once in bindViews and written on each tap of save.
 */
package io.aida.plato.activities.agenda

import android.os.Bundle
import android.widget.EditText
import io.aida.plato.LevelLabels
import io.aida.plato.app.R
import io.aida.plato.base.StarterFragment
import io.aida.plato.models.EventNote
import io.aida.plato.models.Session
import io.aida.plato.repository.SessionNoteRepository
import io.aida.plato.util.json.JsonParser
import org.json.JSONObject

/**
 * The user's note for the session of the "session" argument: the last one stored is shown, and
 * what is typed is stored when saved.
 */
class SessionNotesFragment : StarterFragment() {

    private lateinit var session: Session
    private lateinit var notes: SessionNoteRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = Session(JsonParser.parse(arguments!!.getString("session")!!))
        notes = SessionNoteRepository(activity!!, level, LevelLabels.forLevel(activity!!, level), arguments!!.getString("feature_id"))
    }

    override fun getLayoutId(): Int = R.layout.session_notes

    override fun bindViews() {
        // Several notes may be stored for one session; the last in stored order wins, and with
        // none the field is empty.
        val note = notes.load().lastOrNull { it.itemId == session.id }
        view!!.findViewById<EditText>(R.id.note).setText(note?.text ?: "")
    }

    override fun setupListeners() {
        view!!.findViewById<android.view.View>(R.id.save).setOnClickListener {
            val text = view!!.findViewById<EditText>(R.id.note).text.toString()
            // The text is saved exactly as typed, empty text included, keyed by the session id.
            notes.save(EventNote(JSONObject().put("id", session.id).put("text", text)))
        }
    }

    override fun initViews() {
        animateReveal()
    }
}
