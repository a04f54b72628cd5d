package io.aida.plato.activities.connects

import android.os.Bundle
import io.aida.plato.activities.navigation.BaseActivity
import io.aida.plato.app.R
import io.aida.plato.models.User
import io.aida.plato.util.json.JsonParser

/**
 * A user's profile from the "user" extra: the screen is titled with the user's name.
 */
class UserModalActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadContent()
    }

    override fun getLayoutId(): Int = R.layout.feature_modal

    override fun getToolbarTitle(): String = User(JsonParser.parse(extras!!.getString("user")!!)).name
}
