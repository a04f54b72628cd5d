/*
 * Parses the "blog" argument once in onCreate and fills the views from it in bindViews, so the
 * argument must be the post's JSON string.
 */
package io.aida.plato.activities.blog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import io.aida.plato.app.R
import io.aida.plato.base.StarterFragment
import io.aida.plato.components.aspectviews.CoverImageView
import io.aida.plato.models.Blog
import io.aida.plato.util.json.JsonParser

/**
 * One blog post from the "blog" argument: its cover, title and content.
 */
class BlogFragment : StarterFragment() {

    private lateinit var blog: Blog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        blog = Blog(JsonParser.parse(arguments!!.getString("blog")!!))
    }

    override fun getLayoutId(): Int = R.layout.blog

    override fun bindViews() {
        val root = view!!
        val cover = root.findViewById<CoverImageView>(R.id.cover)
        // A hidden cover is collapsed so it takes no space; setCover still runs on it.
        cover.visibility = if (blog.cover.isHidden) View.GONE else View.VISIBLE
        cover.setCover(blog.cover)
        root.findViewById<TextView>(R.id.title).text = blog.title
        // Compact mode renders the post's HTML as styled text, with single line breaks between
        // blocks.
        root.findViewById<TextView>(R.id.content).text = HtmlCompat.fromHtml(blog.content, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    override fun initViews() {
        animateReveal()
    }
}
