/*
 * Lists one session's questions and posts new ones. initViews loads the list through a DataLoader
 * bound to the questions repository. ask posts the text to the session's questions URL; on success
 * it appends the returned question to the stored list and redraws from that. The server list is
 * not fetched again after asking, so the screen shows the stored list plus the new question.
 * session and featureId are set from the arguments in onCreate, before any view code runs.
 */
package io.aida.plato.activities.agenda

import android.os.Bundle
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.aida.plato.app.R
import io.aida.plato.base.StarterFragment
import io.aida.plato.features.LoadListener
import io.aida.plato.features.base.DataLoader
import io.aida.plato.models.Session
import io.aida.plato.models.SessionQuestion
import io.aida.plato.models.SessionQuestionList
import io.aida.plato.repository.SessionQuestionRepository
import io.aida.plato.util.HttpRequestBuilder
import io.aida.plato.util.JsonResponseCallback
import io.aida.plato.util.StringUtils
import io.aida.plato.util.json.JsonParser
import io.aida.plato.utils.Toaster
import org.json.JSONObject

/**
 * The questions asked in the session of the "session" argument, from the store and then the
 * server, and a field to ask one: it is sent to the server and added to the list.
 */
class SessionQuestionsFragment : StarterFragment() {

    private lateinit var session: Session
    private lateinit var featureId: String
    private lateinit var questions: SessionQuestionRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = Session(JsonParser.parse(arguments!!.getString("session")!!))
        featureId = arguments!!.getString("feature_id")!!
        questions = SessionQuestionRepository(activity!!, featureId, session.id, level)
    }

    override fun getLayoutId(): Int = R.layout.session_questions

    /**
     * Relative to the feature: session 42 gives "sessions/42/questions".
     */
    private fun path(): String = "sessions/" + session.id + "/questions"

    override fun initViews() {
        val loader = object : DataLoader<SessionQuestionList>(activity!!, featureId, level, questions) {
            override fun urlPrefix(): String = ""

            override fun endpoint(): String = path()
        }
        loader.load(object : LoadListener<SessionQuestionList>(this) {
            // Can run for stored data and again for the server's; each run rebuilds the list.
            override fun onLoaded(cached: Boolean, data: SessionQuestionList) {
                show(data)
                animateReveal()
            }
        })
    }

    private fun show(data: SessionQuestionList) {
        val list = view!!.findViewById<RecyclerView>(R.id.list)
        // A new layout manager and adapter are set on every call, including after each ask.
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = SessionQuestionsAdapter(activity!!, level, data)
    }

    override fun setupListeners() {
        view!!.findViewById<android.view.View>(R.id.ask).setOnClickListener {
            val input = view!!.findViewById<EditText>(R.id.question_input)
            val text = input.text.toString()
            // Blank or whitespace-only input is never sent.
            if (StringUtils.isNotBlank(text)) {
                ask(text, input)
            }
        }
    }

    private fun ask(text: String, input: EditText) {
        val user = userService.getUser()
        HttpRequestBuilder.create(activity!!.applicationContext, level, user)
                .load(level.createUpdateUrl(featureId, path()))
                .setMultipartParameter("text", text)
                .asString()
                .withResponse()
                .setCallback(object : JsonResponseCallback(level) {
                    override fun onSuccess(body: String) {
                        if (!isReady) return
                        // The asker is the signed-in user.
                        val question = JsonParser.parse(body)
                        // The user is copied in through its string form, so the stored question
                        // carries its asker; with nobody signed in it has no user.
                        user?.let { question.put("user", JSONObject(it.toString())) }
                        // The whole stored list is read, extended and written back as one string.
                        val all = questions.load()
                        all.add(SessionQuestion(question))
                        questions.save(all.toString())
                        // The field is cleared only on success, so a failed ask keeps the text for
                        // another try.
                        input.setText("")
                        show(all)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        Toaster.showError(activity, message)
                    }
                })
    }
}
