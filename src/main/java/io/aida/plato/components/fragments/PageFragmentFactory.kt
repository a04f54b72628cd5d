/*
 * Maps feature types to fragment constructors and builds a new page for a feature. The page gets
 * the level, the feature's id and type, and, for sponsors, the sponsor's JSON as its arguments.
 * Callers check hasPage first, because createFragment throws for a type that has no entry.
 */
package io.aida.plato.components.fragments

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import io.aida.plato.Level
import io.aida.plato.activities.galleries.AudioGalleryFragment
import io.aida.plato.activities.agenda.AgendaFragment
import io.aida.plato.activities.admin.AdminNotificationsFragment
import io.aida.plato.activities.admin.AdminPollsFragment
import io.aida.plato.activities.sponsors.SponsorDetailFragment
import io.aida.plato.assessments.AssessmentsFragment
import io.aida.plato.activities.surveys.SurveyFragment
import io.aida.plato.leaderboard.MultiLeaderboardFragment
import io.aida.plato.models.Feature
import org.json.JSONObject

/**
 * Creates the page fragment for an organisation feature, by the feature's type.
 */
object PageFragmentFactory {

    /** The page of each feature type that has one. */
    private val pages = mapOf<String, () -> Fragment>(
        "Sponsor" to ::SponsorDetailFragment,
        "Assessment" to ::AssessmentsFragment,
        "AudioGallery" to ::AudioGalleryFragment,
        "Survey" to ::SurveyFragment,
        "Leaderboard" to ::MultiLeaderboardFragment,
        "Agenda" to ::AgendaFragment,
        "AdminNotifications" to ::AdminNotificationsFragment,
        "AdminPolls" to ::AdminPollsFragment)

    /** Whether features of this type have a page. */
    fun hasPage(type: String): Boolean = type in pages

    fun createFragment(context: Context, level: Level, feature: Feature): Fragment {
        // The feature's JSON form is parsed to reach its nested sponsor object.
        val json = JSONObject(feature.toString())
        val arguments = Bundle()
        arguments.putParcelable("level", level)
        arguments.putString("feature_id", feature.id)
        arguments.putString("feature_type", feature.type)
        if (feature.type == "Sponsor") {
            // Example: a Sponsor feature whose JSON lacks "sponsor" passes the string "{}", so the
            // page receives a JSON object string either way.
            arguments.putString("sponsor", json.optJSONObject("sponsor")?.toString() ?: "{}")
        }
        // Each call invokes a constructor, so every page is a new fragment; a type with no entry,
        // such as "Gallery", throws here.
        val fragment = pages[feature.type]?.invoke() ?: throw IllegalStateException("No page for features of type " + feature.type)
        fragment.arguments = arguments
        return fragment
    }
}
