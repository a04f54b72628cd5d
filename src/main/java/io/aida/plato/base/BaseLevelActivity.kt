/*
 * Prepares the shared state of an activity tied to one level, taken from its launch intent: it
 * reads the required "level" parcelable, dismisses or tracks the notification that opened it,
 * colours the status bar and builds the theme and label helpers. Subclasses must not touch level,
 * themer or localiser before this onCreate has run, as those fields are lateinit. Between onStart
 * and onStop the activity is subscribed to the default EventBus.
 */
package io.aida.plato.base

import android.annotation.TargetApi
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.service.notification.StatusBarNotification
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import de.greenrobot.event.EventBus
import io.aida.plato.Level
import io.aida.plato.LevelLabels
import io.aida.plato.Settings
import io.aida.plato.components.fragments.ContentEvent
import io.aida.plato.features.AnalyticsService
import io.aida.plato.models.DataPoint
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter

abstract class BaseLevelActivity : AppCompatActivity() {

    // Access to the current theme
    protected lateinit var themer: ThemeHelper

    // Should not be null !
    protected lateinit var level: Level
    protected lateinit var localiser: LabelProvider
    protected var extras: Bundle? = null

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extras = intent.extras
        // Both !! throw if the intent has no extras or no "level", so every launch must supply it.
        level = extras!!.getParcelable<Level>("level")!!

        // -1 is the default meaning no notification should be dismissed.
        val closeNotificationId = extras!!.getInt("close_notification_id", -1)
        if (closeNotificationId != -1) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(closeNotificationId)
        }

        val trackPush = extras!!.getBoolean("track_push", false)
        val notificationId = extras!!.getString("notification_id", null)
        // Tracking needs both the flag and an id, and the id is sent as the data point's last
        // argument.
        if (trackPush && notificationId != null) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val analyticsService = AnalyticsService(this, level)
            analyticsService.track(DataPoint.builder.build("Notification", LevelLabels.forLevel(this, level), null, notificationId))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Cancel the level's group notification when only one of its notifications is active
                val groupNotifications = ArrayList<StatusBarNotification>()
                for (sbn in manager.activeNotifications) {
                    if (level.notificationGroup() == sbn.notification.group) {
                        groupNotifications.add(sbn)
                    }
                }
                // Exactly one active notification in the group makes the notification whose id is
                // the group name's hash code the one cancelled.
                if (groupNotifications.size == 1) {
                    manager.cancel(level.notificationGroup().hashCode())
                }
            }
        }

        themer = ThemeHelper(this, level)
        // Update the color of the status bar
        if (Settings.config.sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = themer.getStatusBarColor()
        }
        localiser = LabelProvider(this, level)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregistering before super.onStop pairs with the register in onStart, so events arrive
        // only while started.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    fun wrapAdapter(adapter: RecyclerView.Adapter<*>): ScaleInAnimationAdapter {
        return ScaleInAnimationAdapter(adapter)
    }

    /**
     * Gives the activity an EventBus subscriber method, which registration needs; the event itself
     * is ignored.
     */
    fun onEvent(event: ContentEvent) {

    }
}
