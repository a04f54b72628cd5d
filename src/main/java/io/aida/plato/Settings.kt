/*
 * Holds the single Settings instance, config, which the rest of the code reads for the server URL
 * and the base level. The server URL is read from the system property once, when config is made,
 * and can be reassigned afterwards.
 */
package io.aida.plato

import android.content.Context
import android.os.Build
import io.aida.plato.activities.navigation.BottomNavigationActivity
import io.aida.plato.features.OrganisationRepository
import java.util.Locale

/**
 * The app's build settings: where its server is, and the level (organisation) it opens with.
 * The server is this machine unless the system property plato.server.url points elsewhere.
 */
class Settings private constructor() {

    var serverUrl: String = System.getProperty("plato.server.url", "http://127.0.0.1:8080")

    /** The Android version the app runs on. */
    val sdkVersion: Int
        get() = Build.VERSION.SDK_INT

    /** The screen that shows a level: its main navigation. */
    fun levelActivity(context: Context, level: Level): Class<*> = BottomNavigationActivity::class.java

    /**
     * Builds a new Level from the fixed constants on each call, so every caller gets the same ids
     * and reaches the same stored rows.
     */
    fun getBaseLevel(): Level = Level.forOrganisation(BASE_SLUG, BASE_DOMAIN_ID, BASE_ORGANISATION_ID)

    companion object {
        private const val BASE_SLUG = "plato-demo"
        private const val BASE_DOMAIN_ID = "1"
        private const val BASE_ORGANISATION_ID = "332f0498-2426-4dfd-98b3-c5f440c8d67c"

        @JvmField
        val config = Settings()

        /** The locale of the level's wording: the organisation's "locale", else the device's. */
        @JvmStatic
        fun getLocale(context: Context, level: Level): Locale {
            val organisations = OrganisationRepository(context, level)
            // Only the cached organisation is consulted, never the network; with nothing cached
            // the tag is empty.
            val tag = if (organisations.isCached) organisations.currentOrganisation.getLocale() else ""
            // An empty tag falls back to the device locale; a tag such as "fr-CA" gives French for
            // Canada.
            return if (tag.isEmpty()) Locale.getDefault() else Locale.forLanguageTag(tag)
        }
    }
}
