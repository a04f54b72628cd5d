/*
 * Looks up display text by key in the stored organisation's labels and falls back to the key
 * itself.
 */
package io.aida.plato.base

import android.content.Context
import io.aida.plato.Level
import io.aida.plato.features.OrganisationRepository

/**
 * The organisation's wording: a label by key from its "labels", or the key itself when it has none.
 */
class LabelProvider(context: Context, level: Level) {

    private val organisations = OrganisationRepository(context, level)

    fun translate(key: String): String {
        // With no cached organisation, or no labels, the key comes back unchanged; with labels
        // {"y":"Y"}, translate("x") returns "x".
        val labels = if (organisations.isCached) organisations.currentOrganisation.getLabels() else null
        return labels?.optString(key, key) ?: key
    }
}
