/*
 * Parses the "user" extra once in onCreate and fills the modal from it. The level theme is applied
 * to the container before the views are filled.
 */
package io.aida.plato.activities.connects

import agency.tango.android.avatarview.views.AvatarView
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import io.aida.plato.app.R
import io.aida.plato.base.BaseLevelActivity
import io.aida.plato.models.User
import io.aida.plato.util.image.AvatarLoader
import io.aida.plato.util.json.JsonParser

/**
 * A user's profile, from the "user" extra (the user's JSON): avatar, name and standing.
 */
class UserModalActivity : BaseLevelActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_modal)
        val user = User(JsonParser.parse(extras!!.getString("user")))
        title = user.getName()
        themer.applyTheme(findViewById(R.id.container))
        AvatarLoader().load(findViewById<AvatarView>(R.id.image), user.getImageUrl(), user.getName())
        findViewById<TextView>(R.id.name).text = user.getName()
        val standing = user.getStanding()
        val standingTitle = findViewById<TextView>(R.id.standing_title)
        val standingImage = findViewById<ImageView>(R.id.standing_image)
        // With no standing, both its title and its image are hidden.
        if (standing == null) {
            standingTitle.visibility = View.GONE
            standingImage.visibility = View.GONE
        } else {
            standingTitle.text = standing.getTitle()
            // The standing's own colour is resolved through the level's themer.
            standingTitle.setTextColor(themer.getColor(standing.getColor()))
            // A blank or missing image URL leaves the image view visible but empty.
            if (!standing.getImageUrl().isNullOrBlank()) Picasso.get().load(standing.getImageUrl()).into(standingImage)
        }
    }
}
