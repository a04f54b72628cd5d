package io.aida.plato.utils

import android.view.ViewGroup
import androidx.core.view.ViewCompat

/**
 * The app bar of a page inside the main navigation: flat, so it joins the navigation's own bar.
 */
object AppBarUtils {

    fun configure(appBar: ViewGroup) {
        ViewCompat.setElevation(appBar, 0f)
    }
}
