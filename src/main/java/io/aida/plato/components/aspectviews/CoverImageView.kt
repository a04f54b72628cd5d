/*
 * Loads the first image of a cover with Picasso into a view that crops the image to fill its
 * bounds.
 */
package io.aida.plato.components.aspectviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.squareup.picasso.Picasso
import io.aida.plato.models.Cover

/**
 * Shows a cover: its first image, scaled to fill the view's width.
 */
class CoverImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.CENTER_CROP
        adjustViewBounds = true
    }

    fun setCover(cover: Cover) {
        val images = cover.images
        // With no images, the view keeps whatever drawable it already had.
        if (images.isNotEmpty()) {
            Picasso.get().load(images[0]).into(this)
        }
    }
}
