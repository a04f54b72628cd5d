/*
 * Keeps per-level answers on this device in one private preferences file. Each key is a kind
 * prefix plus the level id, so the same kind for two levels never collides: level id "abc" keeps
 * its user under "user_abc". Writes use apply, which updates the in-memory values at once and
 * saves to disk in the background. shouldPrompt combines the three rating keys, and getDeviceId
 * creates its id on first use.
 */
package io.aida.plato

import android.content.Context
import android.text.format.DateUtils

/**
 * What the app remembers per level on this device: the id of the user signed in there, and how
 * the user answered the rating prompt.
 */
object LevelLabels {

    /**
     * The name of the one preferences file that holds every key below.
     */
    private const val PREFERENCES = "level_labels"

    /** The id of the user signed in at this level, or null when nobody is. */
    fun forLevel(context: Context, level: Level): String? =
        preferences(context).getString("user_" + level.levelId, null)

    fun setUser(context: Context, level: Level, userId: String) {
        preferences(context).edit().putString("user_" + level.levelId, userId).apply()
    }

    fun setDismissed(context: Context, level: Level, dismissed: Boolean) {
        preferences(context).edit().putBoolean("dismissed_" + level.levelId, dismissed).apply()
    }

    fun setLaterTime(context: Context, level: Level, time: Long) {
        preferences(context).edit().putLong("later_" + level.levelId, time).apply()
    }

    fun setRated(context: Context, level: Level, rated: Boolean) {
        preferences(context).edit().putBoolean("rated_" + level.levelId, rated).apply()
    }

    /** Ask for a rating unless the user rated, said no, or said later less than a week ago. */
    fun shouldPrompt(context: Context, level: Level): Boolean {
        val preferences = preferences(context)
        // Gives 0 when the user never chose later, so the elapsed time is the whole clock and
        // always past a week.
        val later = preferences.getLong("later_" + level.levelId, 0L)
        // Either a rating or a dismissal stops the prompt for good, whatever the later time.
        return !preferences.getBoolean("rated_" + level.levelId, false) &&
            !preferences.getBoolean("dismissed_" + level.levelId, false) &&
            System.currentTimeMillis() - later > PROMPT_AGAIN_AFTER
    }

    private const val PROMPT_AGAIN_AFTER = DateUtils.WEEK_IN_MILLIS

    /** Remembers level as the one the app opens with. */
    fun saveLevel(context: Context, level: Level) {
        // One key for all levels, with no level id in it, so saving another level replaces this
        // one.
        preferences(context).edit().putString("level", level.levelId).apply()
    }

    /** This installation's id, made once and kept. */
    fun getDeviceId(context: Context): String {
        val preferences = preferences(context)
        // The first call finds nothing, makes a random UUID and stores it; later calls return the
        // stored one.
        return preferences.getString("device_id", null)
            ?: java.util.UUID.randomUUID().toString().also { preferences.edit().putString("device_id", it).apply() }
    }

    /** Where the organisation's tickets are listed. */
    fun ticketsUrl(context: Context, level: Level): String = level.createUpdateUrl("tickets")

    /** Where the organisation's ticket logs are listed. */
    fun ticketLogsUrl(context: Context, level: Level): String = level.createUpdateUrl("ticket_logs")

    /** The query of a ticket-logs fetch: this device. */
    fun ticketLogsParams(context: Context): Map<String, String> = mapOf("device_id" to getDeviceId(context))

    /** The ticket-master location chosen at this level, or null. */
    fun selectedLocationId(context: Context, level: Level): String? =
        preferences(context).getString("location_" + level.levelId, null)

    fun setSelectedLocationId(context: Context, level: Level, locationId: String) {
        preferences(context).edit().putString("location_" + level.levelId, locationId).apply()
    }

    private fun preferences(context: Context) =
        context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
