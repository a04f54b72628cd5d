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

    fun createFragment(context: Context, level: Level, feature: Feature): Fragment {
        val json = JSONObject(feature.toString())
        val arguments = Bundle()
        arguments.putParcelable("level", level)
        arguments.putString("feature_id", feature.id)
        arguments.putString("feature_type", feature.type)
        val fragment = when (feature.type) {
            "Sponsor" -> {
                arguments.putString("sponsor", json.optJSONObject("sponsor")?.toString() ?: "{}")
                SponsorDetailFragment()
            }
            "Assessment" -> AssessmentsFragment()
            "AudioGallery" -> AudioGalleryFragment()
            "Survey" -> SurveyFragment()
            "Leaderboard" -> MultiLeaderboardFragment()
            "Agenda" -> AgendaFragment()
            "AdminNotifications" -> AdminNotificationsFragment()
            "AdminPolls" -> AdminPollsFragment()
            else -> throw IllegalStateException("No page for features of type " + feature.type)
        }
        fragment.arguments = arguments
        return fragment
    }
}
