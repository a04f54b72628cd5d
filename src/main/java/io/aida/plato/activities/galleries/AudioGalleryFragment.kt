/*
 * Loads the feature's gallery and lists its first album in AudioGalleryAdapter, passing the player
 * along so the adapter can drive it. bindViews must run before initViews, which dereferences the
 * views it sets.
 */
package io.aida.plato.activities.galleries

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.aida.plato.app.R
import io.aida.plato.base.StarterFragment
import io.aida.plato.components.jcplayer.JcPlayerView
import io.aida.plato.features.GalleryFeature
import io.aida.plato.features.LoadListener
import io.aida.plato.models.Gallery

/**
 * The page of an audio album: the gallery's album listed with AudioGalleryAdapter, above the
 * docked player.
 */
class AudioGalleryFragment : StarterFragment() {

    private var list: RecyclerView? = null
    private var player: JcPlayerView? = null

    override fun getLayoutId(): Int = R.layout.audio_gallery

    override fun bindViews() {
        list = view!!.findViewById(R.id.list)
        player = view!!.findViewById(R.id.player)
    }

    override fun initViews() {
        val featureId = arguments!!.getString("feature_id")!!
        list!!.layoutManager = LinearLayoutManager(activity)
        GalleryFeature(activity!!, featureId, level).load(object : LoadListener<Gallery>(this) {
            override fun onLoaded(cached: Boolean, data: Gallery) {
                // Only the first album is shown; a gallery with none leaves the page unrevealed.
                val album = data.albums.firstOrNull()
                if (!isReady || album == null) return
                // Each load rebuilds the adapter around the same player view.
                list!!.adapter = AudioGalleryAdapter(activity!!, level, featureId, album, player)
                animateReveal()
            }
        })
    }
}
