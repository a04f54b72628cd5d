package io.aida.plato.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.aida.plato.Level
import io.aida.plato.Settings
import io.aida.plato.features.Callback
import io.aida.plato.features.OrganisationRepository
import io.aida.plato.models.Organisation
import io.aida.plato.utils.IntentBuilder
import io.aida.plato.utils.Toaster

/**
 * The app's start: loads the base level's organisation from the server (or, offline, the stored
 * one) and opens the level's screen.
 */
class LaunchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val level = Settings.config.getBaseLevel()
        val organisations = OrganisationRepository(this, level)
        organisations.fetchCurrentOrganisation(object : Callback<Organisation> {
            override fun onSuccess(result: Organisation) = open(level)

            override fun onFailure() {
                if (organisations.isCached) {
                    open(level)
                } else {
                    Toaster.show(this@LaunchActivity, "The event could not be loaded")
                    finish()
                }
            }
        })
    }

    private fun open(level: Level) {
        val intent = Intent(this, Settings.config.levelActivity(this, level))
        startActivity(IntentBuilder(intent).put("level", level).build())
        finish()
    }
}
