/*
 * Starts an email app with a message addressed to the support address of the level's current
 * organisation.
 */
package io.aida.plato.base.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import io.aida.plato.Level
import io.aida.plato.features.OrganisationRepository

/** Opens the organisation's help: a message to its support address. */
object HelpNavigator {

    fun openHelp(activity: Activity, level: Level) {
        val email = OrganisationRepository(activity, level).currentOrganisation.getSupport().email
        // ACTION_SENDTO with a mailto URI limits the choice to apps that send email.
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
    }
}
