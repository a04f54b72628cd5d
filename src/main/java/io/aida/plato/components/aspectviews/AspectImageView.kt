package io.aida.plato.components.aspectviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that keeps its aspect ratio within the view's width.
 */
class AspectImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    init {
        // adjustViewBounds lets the view's bounds follow the drawable's aspect ratio.
        adjustViewBounds = true
    }
}
