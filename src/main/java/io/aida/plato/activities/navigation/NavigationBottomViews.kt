/*
 * Extension properties on BottomNavigationActivity that look up the views of the navigation layout
 * by id. Each read calls findViewById again, so nothing is cached between reads.
 */
package io.aida.plato.activities.navigation

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.aida.plato.components.aspectviews.CoverImageView
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R

// The views of the navigation_bottom layout, under the names BottomNavigationActivity gives them.

val BottomNavigationActivity.ad_banner: CoverImageView? get() = findViewById(R.id.ad_banner)
/**
 * Only ad_banner is nullable. The other properties have non-null types, so Kotlin's check on the
 * platform value throws if the id is absent from the current layout, while ad_banner simply yields
 * null.
 */
val BottomNavigationActivity.rating_prompt: View get() = findViewById(R.id.rating_prompt)
val BottomNavigationActivity.message: TextView get() = findViewById(R.id.message)
val BottomNavigationActivity.enjoying: View get() = findViewById(R.id.enjoying)
val BottomNavigationActivity.rate: View get() = findViewById(R.id.rate)
val BottomNavigationActivity.feedback: View get() = findViewById(R.id.feedback)
val BottomNavigationActivity.positive_enjoying: Button get() = findViewById(R.id.positive_enjoying)
val BottomNavigationActivity.negative_enjoying: Button get() = findViewById(R.id.negative_enjoying)
val BottomNavigationActivity.positive_rate: Button get() = findViewById(R.id.positive_rate)
val BottomNavigationActivity.negative_rate: Button get() = findViewById(R.id.negative_rate)
val BottomNavigationActivity.middle_rate: Button get() = findViewById(R.id.middle_rate)
val BottomNavigationActivity.positive_feedback: Button get() = findViewById(R.id.positive_feedback)
val BottomNavigationActivity.middle_feedback: Button get() = findViewById(R.id.middle_feedback)
val BottomNavigationActivity.negative_feedback: Button get() = findViewById(R.id.negative_feedback)
val BottomNavigationActivity.bottom_view: RecyclerView get() = findViewById(R.id.bottom_view)
