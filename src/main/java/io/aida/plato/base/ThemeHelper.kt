/*
 * Reads the stored organisation's colour settings into a JSON object, once at construction and
 * again on each refresh. The getters turn that object into colour ints on every call, so they
 * always reflect the latest refresh. Each named colour falls back to a fixed hex default when the
 * theme lacks its key or no organisation is cached. The apply and style methods set backgrounds,
 * text colours, tints and hint colours on the views they are given, all through those getters.
 */
package io.aida.plato.base

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import io.aida.plato.Level
import io.aida.plato.features.OrganisationRepository
import org.json.JSONObject

/**
 * The colours of a level's organisation ("theme" of the organisation, with defaults), applied to
 * views.
 */
class ThemeHelper(private val context: Context, private val level: Level) {

    /**
     * Starts empty, so every getter returns its default until refresh finds a cached organisation.
     */
    private var theme = JSONObject()

    init {
        refresh()
    }

    /** Reads the theme of the stored organisation again. */
    fun refresh() {
        val organisations = OrganisationRepository(context, level)
        // Replaces the whole theme; with nothing cached it goes back to an empty object, so every
        // colour reverts to its default.
        theme = if (organisations.isCached) organisations.currentOrganisation.getTheme() else JSONObject()
    }

    /**
     * Looks up key in the theme and parses the result; a missing key parses the fallback, so with
     * no "primary_color" the primary colour is #3F51B5.
     */
    private fun color(key: String, fallback: String): Int = Color.parseColor(theme.optString(key, fallback))

    fun getPrimaryColor(): Int = color("primary_color", "#3F51B5")

    fun getAccentColor(): Int = color("accent_color", "#FF4081")

    fun getBackgroundColor(): Int = color("background_color", "#FAFAFA")

    fun getTextColor(): Int = color("text_color", "#212121")

    fun getDividerColor(): Int = color("divider_color", "#DDDDDD")

    fun getNavigationColor(): Int = color("navigation_color", "#FFFFFF")

    fun getStatusBarColor(): Int = color("status_bar_color", "#303F9F")

    fun getSecondaryColor(): Int = color("secondary_color", "#E8EAF6")

    /** Text on the secondary colour. */
    fun getSecondaryTextColor(): Int = color("secondary_text_color", "#1A237E")

    fun getChipColor(): Int = color("chip_color", "#EEEEEE")

    /** A colour given as text (such as a standing's), or the primary colour when it is none. */
    fun getColor(color: String?): Int =
        try {
            // Any RuntimeException from parsing, such as one for an unknown colour name, gives the
            // primary colour instead of reaching the caller.
            Color.parseColor(color)
        } catch (e: RuntimeException) {
            getPrimaryColor()
        }

    private fun getCardColor(): Int = color("card_color", "#FFFFFF")

    /** Text on the primary and accent colours. */
    fun getButtonTextColor(): Int = color("button_text_color", "#FFFFFF")

    /** The colour of a track: from the theme's "track_colors" by track name, else the accent. */
    fun getTrackColor(trackName: String): Int =
            theme.optJSONObject("track_colors")?.optString(trackName, null)?.let { Color.parseColor(it) } ?: getAccentColor()

    /**
     * Progress indicators share the accent colour, so changing accent_color changes them too.
     */
    fun progressColor(): Int = getAccentColor()

    /** The page background. */
    fun applyTheme(view: View) {
        view.setBackgroundColor(getBackgroundColor())
    }

    /** A card: its background, and the colour of its texts. */
    fun applyCard(card: View, texts: List<TextView>, others: List<View>) {
        card.setBackgroundColor(getCardColor())
        texts.forEach { it.setTextColor(getTextColor()) }
    }

    /** A plain card. */
    fun applyCardStyle(card: View) {
        card.setBackgroundColor(getCardColor())
    }

    /** A card of a track: its colour as the card's background. */
    fun applyTrackColor(card: View, color: Int) {
        card.setBackgroundColor(color)
    }

    /** Texts in a container: secondary ones in the secondary text colour, main ones in the text colour. */
    fun applyTextStyles(container: View?, secondary: List<TextView?>, texts: List<TextView>) {
        // Null entries in secondary are skipped, so callers may pass views that a layout lacks;
        // texts is typed to hold no nulls.
        secondary.forEach { it?.setTextColor(getSecondaryTextColor()) }
        texts.forEach { it.setTextColor(getTextColor()) }
    }

    /** A badge: on the accent colour, with light texts. */
    fun applyBadgeStyles(badge: TextView?, texts: List<TextView>, others: List<View>) {
        // With a null badge, only the texts are recoloured.
        badge?.setBackgroundColor(getAccentColor())
        texts.forEach { it.setTextColor(getButtonTextColor()) }
    }

    /** The rating prompt: on the primary colour, with light texts. */
    fun styleRatingPrompt(prompt: View, others: List<View>, texts: List<TextView>) {
        prompt.setBackgroundColor(getPrimaryColor())
        texts.forEach { it.setTextColor(getButtonTextColor()) }
    }

    /** Views drawn in the accent colour. */
    fun setTintedViews(views: List<android.widget.ImageView>) {
        // setColorFilter tints each image's whole drawable with the accent colour.
        views.forEach { it.setColorFilter(getAccentColor()) }
    }

    fun styleButton(button: Button) {
        button.setBackgroundColor(getAccentColor())
        button.setTextColor(getButtonTextColor())
    }

    /** The size of list icons, in pixels (24dp). */
    fun getIconSize(): Int = (24 * context.resources.displayMetrics.density).toInt()

    /** Texts on the page background. */
    fun applyTextStyle(texts: List<TextView>) {
        texts.forEach { it.setTextColor(getTextColor()) }
    }

    /** Input fields: the text colour, with hints in the divider colour. */
    fun styleInputs(inputs: List<TextView>) {
        inputs.forEach {
            it.setTextColor(getTextColor())
            // With the defaults, hints are #DDDDDD against #212121 text, so they stand apart from
            // entered text.
            it.setHintTextColor(getDividerColor())
        }
    }
}
