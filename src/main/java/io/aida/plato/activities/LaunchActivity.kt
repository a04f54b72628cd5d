/*
 * Picks the app's first screen. It fetches the base level's organisation and uses the fresh copy
 * on success, or the stored one on failure. With neither it tells the user and closes. open then
 * routes to sign-in or to the level screen, passing the level as the "level" extra.
 */
package io.aida.plato.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.aida.plato.Level
import io.aida.plato.Settings
import io.aida.plato.activities.login.active_directory.OpenLoginActivity
import io.aida.plato.features.Callback
import io.aida.plato.features.OrganisationRepository
import io.aida.plato.models.Organisation
import io.aida.plato.util.LevelGate
import io.aida.plato.utils.IntentBuilder
import io.aida.plato.utils.Toaster

/**
 * The app's start: loads the base level's organisation from the server (or, offline, the stored
 * one) and opens the level's screen, or first its sign-in when the organisation has one and nobody
 * is signed in at the level.
 */
class LaunchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val level = Settings.config.getBaseLevel()
        val organisations = OrganisationRepository(this, level)
        organisations.fetchCurrentOrganisation(object : Callback<Organisation> {
            override fun onSuccess(result: Organisation) = open(level, result)

            override fun onFailure() {
                // A failed fetch still opens the app offline when an earlier run stored the
                // organisation.
                if (organisations.isCached) {
                    open(level, organisations.currentOrganisation)
                } else {
                    Toaster.show(this@LaunchActivity, "The event could not be loaded")
                    finish()
                }
            }
        })
    }

    private fun open(level: Level, organisation: Organisation) {
        // Sign-in is needed only when the organisation configures OAuth and nobody is signed in at
        // this level.
        val signIn = organisation.config.hasOAuth() && !LevelGate.isSignedIn(this, level)
        val intent = Intent(this, if (signIn) OpenLoginActivity::class.java else Settings.config.levelActivity(this, level))
        startActivity(IntentBuilder(intent).put("level", level).build())
        // Finishing removes the launch screen, so going back from the next screen leaves the app.
        finish()
    }
}
