package io.aida.plato

import android.content.Context

/**
 * What the app remembers per level on this device: the id of the user signed in there.
 */
object LevelLabels {

    private const val PREFERENCES = "level_labels"

    /** The id of the user signed in at this level, or null when nobody is. */
    fun forLevel(context: Context, level: Level): String? =
        preferences(context).getString("user_" + level.levelId, null)

    fun setUser(context: Context, level: Level, userId: String) {
        preferences(context).edit().putString("user_" + level.levelId, userId).apply()
    }

    /** Remembers level as the one the app opens with. */
    fun saveLevel(context: Context, level: Level) {
        preferences(context).edit().putString("level", level.levelId).apply()
    }

    /** This installation's id, made once and kept. */
    fun getDeviceId(context: Context): String {
        val preferences = preferences(context)
        return preferences.getString("device_id", null)
            ?: java.util.UUID.randomUUID().toString().also { preferences.edit().putString("device_id", it).apply() }
    }

    private fun preferences(context: Context) =
        context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
