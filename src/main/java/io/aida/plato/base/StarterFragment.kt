package io.aida.plato.base

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pnikosis.materialishprogress.ProgressWheel
import de.greenrobot.event.EventBus
import io.aida.plato.Level
import io.aida.plato.LevelLabels
import io.aida.plato.activities.navigation.NavigationEvent
import io.aida.plato.app.R
import io.aida.plato.components.events.ContentRefreshEvent
import io.aida.plato.components.tracking.Tracker
import io.aida.plato.features.AnalyticsService
import io.aida.plato.features.UnreadFlagRequest
import io.aida.plato.features.UserLoader
import io.aida.plato.models.DataPoint
import io.aida.plato.util.StringUtils
import io.aida.plato.utils.Toaster
import io.aida.plato.util.json.JsonAnswerBuilder
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter

abstract class StarterFragment : Fragment(), ActivityCallbacks, FeatureCallback {

    protected val TAG = javaClass.name

    // Should not be null !
    protected lateinit var themer: ThemeHelper

    // Should not be null !
    protected lateinit var level: Level

    // Should not be null !
    protected lateinit var localiser: LabelProvider

    // Should not be null
    protected lateinit var userService: UserLoader

    // Should not be null
    protected lateinit var analyticsService: AnalyticsService

    // Tracking
    protected val tracker = Tracker()

    // Whether the content has already been revealed
    private var started = false
    /**
     * 0 = content not requested yet, 1 = requested before the views existed, 2 = content inflated.
     */
    private var startState: Int = 0

    protected open fun trackFeatureView() {
        // Needs an attached view and a non-empty feature id. Otherwise nothing is tracked.
        if (isReady && StringUtils.isNotEmpty(featureId)) {
            analyticsService.track(DataPoint.builder.build(featureType,
                    LevelLabels.forLevel(activity!!, level),
                    featureId,
                    itemId))
        }
    }

    // In order to access the views
    private var progressWheel: ProgressWheel? = null
    private var contentFrame: ViewGroup? = null

    // Feature id, if any
    private var featureId: String? = null
    private lateinit var itemId: String
    private lateinit var featureType: String

    val isReady: Boolean
        get() {
            return activity != null && view != null
        }

    val isStarted: Boolean
        get() {
            return started
        }

    fun markAsRead() {
        trackFeatureView()
        if (StringUtils.isNotEmpty(featureId)) {
            // Do we really need to request an unread flag now ?
            val loader = UnreadFlagRequest(activity!!, featureId!!, level)
            loader.update(JsonAnswerBuilder().put("unread", false).build().toString())
            EventBus.getDefault().post(NavigationEvent(featureId!!))
        }
        // The first call inflates the content, or defers it until onActivityCreated. Calls after
        // inflation only re-run onContentReady.
        if (startState == 0) {
            if (isReady)
                inflateContent()
            else
                startState = 1
        } else if (startState == 2) {
            onContentReady()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Connect to the views
        progressWheel = view!!.findViewById(R.id.fragment_starter_progress_wheel) as ProgressWheel
        progressWheel!!.setBarColor(themer.progressColor())

        // Re-apply the theme
        themer.applyTheme(view!!)

        contentFrame = view!!.findViewById(R.id.fragment_starter_content_frame) as ViewGroup
        // Kept hidden until animateReveal runs.
        contentFrame!!.visibility = View.GONE

        // Prepare the analytics tracker
        analyticsService = AnalyticsService(activity!!, level)

        // Runs a markAsRead deferred because the fragment was not attached yet: the feature is
        // flagged read, its view tracked and the content inflated.
        if (startState == 1) {
            startState = 0
            markAsRead()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = arguments!!
        // A fragment without a "level" argument fails immediately rather than later on a lateinit
        // access.
        level = extras.getParcelable("level") ?: throw RuntimeException("Level should not be null")
        userService = UserLoader(activity!!, level)
        featureId = extras.getString("feature_id")

        // A missing item id or type becomes an empty string, so the tracked values are never null.
        itemId = extras.getString("item_id", "")
        featureType = extras.getString("feature_type", "")

        // Access to the theme
        themer = ThemeHelper(activity!!, level)
        localiser = LabelProvider(activity!!, level)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_starter, container, false)
    }

    override fun onPause() {
        // Subclasses get onHide before the base pause runs.
        onHide()
        super.onPause()
    }

    fun inflateContent() {
        Handler().postDelayed(Runnable {
            // Rechecked because the fragment may have lost its activity or view during the 500 ms
            // delay, or an earlier call may have inflated the content meanwhile.
            if (isReady && startState != 2) {
                val inflater = LayoutInflater.from(activity)
                val mainView = inflater.inflate(getLayoutId(), contentFrame, false)
                contentFrame!!.addView(mainView)
                // Views are bound before listeners, updates and init, which may use them.
                bindViews()
                onContentAdded()
                setupListeners()
                setupSearch()
                updateViews()
                initViews()
                onPostInflate()
                // Only reached if inflation actually ran. A skipped run leaves the state
                // unchanged, so nothing retries it.
                startState = 2
            }
        }, 500)
    }

    /**
     * Subclasses may call this method to make the fragment visible and remove progress bar.
     */
    protected fun animateReveal() {
        // The started flag makes the reveal run at most once per fragment instance.
        if (isReady && !started) {
            val animator = f.d.a.e(progressWheel)
            animator.a(object : f.d.a.b() {
                override fun a(animation: f.d.a.a) {
                    val scale = f.d.a.d(contentFrame)
                    scale.a(150L)
                    scale.a()
                }
            })
            animator.a(200L)
            animator.a()
            onContentReady()
            // Refreshes the views again after 200 ms, the same delay passed to the animator above.
            // It is skipped if the fragment is detached by then.
            Handler().postDelayed(Runnable { if (isReady) updateViews() }, 200)
            started = true
        }
    }

    override fun refresh() {
        updateViews()
        animateReveal()
    }

    override fun bindViewsAndRefresh() {
        bindViews()
        refresh()
        animateReveal()
    }

    open fun onRefresh(event: ContentRefreshEvent) {
        Toaster.show(activity, "refresh called")
    }

    /**
     * Wraps an adapter
     * @param adapter The adapter to wrap
     * @return The wrapped adapter
     */
    fun wrapAdapter(adapter: RecyclerView.Adapter<*>): ScaleInAnimationAdapter {
        return ScaleInAnimationAdapter(adapter)
    }

    protected open fun onPostInflate() {

    }

    /**
     * Called after the content has been inflated.
     */
    protected open fun onContentReady() {

    }

    /**
     * Callback for when the content is first inflated.
     */
    protected open fun onContentAdded() {

    }

    protected abstract fun getLayoutId(): Int

    /** Forgets the views looked up in the content, as it is torn down. */
    open fun clearViewCache() {
    }

    /** Called when the content is shown. */
    open fun onContentShown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A view built again builds and reveals its content again.
        startState = 0
        started = false
    }

    protected abstract fun initViews()

    /**
     * Callback for when the fragment is paused.
     * Use this method to stop audio, videos and animations for example.
     */
    open fun onHide() {

    }
}
