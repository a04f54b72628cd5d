/*
 * Shows a survey's questions and forwards typed answers to the server. The fragment registers on
 * the default EventBus in onCreate and unregisters in onDestroy, so onEvent receives
 * AnswerSubmitEvent only during that span. Answers are sent for the survey held in the survey
 * field, which is set only once a load delivers it.
 */
package io.aida.plato.activities.surveys

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.greenrobot.event.EventBus
import io.aida.plato.activities.surveys.questions.SurveyQuestionsAdapter
import io.aida.plato.app.R
import io.aida.plato.base.StarterFragment
import io.aida.plato.features.LoadListener
import io.aida.plato.features.SurveyFeature
import io.aida.plato.models.Survey

/**
 * The survey page: the feature's survey loaded with SurveyFeature, its questions listed with
 * SurveyQuestionsAdapter. Answers typed in a live survey are sent to the server.
 */
class SurveyFragment : StarterFragment() {

    private var list: RecyclerView? = null
    private var survey: Survey? = null
    private lateinit var surveys: SurveyFeature

    override fun getLayoutId(): Int = R.layout.survey

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        surveys = SurveyFeature(activity!!, arguments!!.getString("feature_id")!!, level)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun bindViews() {
        list = view!!.findViewById(R.id.list)
    }

    override fun initViews() {
        list!!.layoutManager = LinearLayoutManager(activity)
        surveys.load(object : LoadListener<Survey>(this) {
            override fun onLoaded(cached: Boolean, data: Survey) {
                // A survey with no questions gets no adapter and no reveal. Results that arrive
                // after the fragment is no longer ready are dropped.
                if (!isReady || data.questionCount == 0) return
                survey = data
                list!!.adapter = SurveyQuestionsAdapter(activity!!, data, level, arguments!!.getString("feature_id")!!)
                animateReveal()
            }
        })
    }

    fun onEvent(event: AnswerSubmitEvent) {
        // Before the first load delivers a survey, the field is null and the answer is discarded.
        survey?.let { surveys.sendAnswer(it.surveyId, event.questionId, event.text) }
    }
}
