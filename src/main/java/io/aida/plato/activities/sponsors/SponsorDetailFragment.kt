package io.aida.plato.activities.sponsors

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import io.aida.plato.base.StarterFragment
import io.aida.plato.components.aspectviews.CoverImageView
import io.aida.plato.features.OrganisationRepository
import io.aida.plato.utils.BitmapUtils
import io.aida.plato.utils.IntentBuilder
import io.aida.plato.util.StringUtils
import io.aida.plato.util.json.JsonParser
import io.aida.plato.models.Organisation
import io.aida.plato.models.Sponsor
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R

import java.util.Arrays

/**
 * Shows one sponsor's details: the name, an optional cover, a logo, and about, email, phone and
 * web cards, each of which opens the matching app when tapped. The sponsor is rebuilt from a JSON
 * argument in onCreate, and its empty fields hide their cards.
 */
class SponsorDetailFragment : StarterFragment() {

    /**
     * Parsed in onCreate from the "sponsor" argument and read by every populate and click path
     * through non-null assertions.
     */
    private var sponsor: Sponsor? = null
    /**
     * The current organisation, used only for its logo when the sponsor has no logo URL.
     */
    private var event: Organisation? = null
    /**
     * Looked up from the layout but hidden straight away in bindViews, and not filled anywhere in
     * this class.
     */
    private var list: androidx.recyclerview.widget.RecyclerView? = null
    private var card: android.view.View? = null
    private var emailCard: android.view.View? = null
    private var webCard: android.view.View? = null
    private var phoneCard: android.view.View? = null
    private var aboutCard: android.view.View? = null
    private var title: android.widget.TextView? = null
    private var phone: android.widget.TextView? = null
    private var email: android.widget.TextView? = null
    private var web: android.widget.TextView? = null
    private var about: android.widget.TextView? = null
    private var coverImage: io.aida.plato.components.aspectviews.CoverImageView? = null
    private var logoImage: android.widget.ImageView? = null
    private var aboutLabel: android.widget.TextView? = null
    private var emailLabel: android.widget.TextView? = null
    private var webLabel: android.widget.TextView? = null
    private var phoneLabel: android.widget.TextView? = null
    private var emailIcon: android.widget.ImageView? = null
    private var webIcon: android.widget.ImageView? = null
    private var phoneIcon: android.widget.ImageView? = null

    /**
     * Copies sponsor data into the bound views, so every view field must already be set or the
     * first non-null assertion throws.
     */
    private fun populateViews(){
        title!!.text = sponsor!!.name

        // A cover with zero images is hidden with GONE rather than given an empty cover, so it
        // takes no layout space.
        if(sponsor!!.cover.images.size > 0) {
            coverImage!!.visibility = android.view.View.VISIBLE
            coverImage!!.setCover(sponsor!!.cover)
        } else {
            coverImage!!.visibility = android.view.View.GONE
        }

        // Uses the sponsor's own logo when its URL is non-empty, otherwise falls back to the
        // organisation logo, so event must be non-null on that path.
        if(StringUtils.isNotEmpty(sponsor!!.logoUrl)){
            Picasso.get().load(sponsor!!.logoUrl).into(logoImage)
        } else{
            Picasso.get().load(event!!.logo.url).into(logoImage)
        }

        // About, email, phone and web follow one rule: an empty value hides the whole card, and a
        // non-empty value fills its text view.
        if(StringUtils.isNotEmpty(sponsor!!.about)){
            about!!.text = sponsor!!.about
        } else{
            aboutCard!!.visibility = android.view.View.GONE
        }

        if(StringUtils.isEmpty(sponsor!!.email) ){
            emailCard!!.visibility = android.view.View.GONE
        } else{
            email!!.text = sponsor!!.email
        }

        if(StringUtils.isEmpty(sponsor!!.phone) ){
            phoneCard!!.visibility = android.view.View.GONE
        } else{
            phone!!.text = sponsor!!.phone
        }

        if(StringUtils.isEmpty(sponsor!!.web) ){
            webCard!!.visibility = android.view.View.GONE
        } else{
            web!!.text = sponsor!!.web
        }


        // The labels are localised whether or not their cards are visible, using the
        // "global.labels.*" keys.
        aboutLabel!!.text = localiser.translate("global.labels.about")
        emailLabel!!.text = localiser.translate("global.labels.email")
        phoneLabel!!.text = localiser.translate("global.labels.phone")
        webLabel!!.text = localiser.translate("global.labels.web")

    }

    private var aboutSeparator: android.view.View? = null
    private var webSeparator: android.view.View? = null
    private var emailSeparator: android.view.View? = null
    private var phoneSeparator: android.view.View? = null


    /**
     * Each card tap builds an intent from the sponsor's current value. Hidden cards cannot be
     * tapped, so empty values do not reach these handlers through the UI.
     */
    override fun setupListeners() {


        phoneCard!!.setOnClickListener({
            // ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in and does
            // not place the call. For example, "12345" becomes "tel:12345".
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sponsor!!.phone))
            activity!!.startActivity(intent)
        })
        emailCard!!.setOnClickListener({
            // The address goes into both a "mailto:" URI and an EXTRA_EMAIL array holding one
            // element. The subject and body extras are blank.
            val intent = Intent(Intent.ACTION_SEND)
            intent.data = Uri.parse("mailto:" + sponsor!!.email)
            intent.type = "message/rfc822"
            val builder = IntentBuilder(intent)
            builder.put(android.content.Intent.EXTRA_EMAIL, arrayOf(sponsor!!.email))
            builder.put(android.content.Intent.EXTRA_SUBJECT, "")
            builder.put(android.content.Intent.EXTRA_TEXT, "" )
            builder.build()
            // The email intent is launched through the host activity, while the web handler below
            // calls the fragment's own startActivity.
            activity!!.startActivity(intent);
        })

        webCard!!.setOnClickListener({
            // Prefix a scheme when the address has none
            val url = if(sponsor!!.web != null && (sponsor!!.web.startsWith("http://") || sponsor!!.web.startsWith("https://"))){
                sponsor!!.web
            } else {
                "http://" + sponsor!!.web
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        })
    }



    /**
     * Resolves every view field from the inflated layout. The casts throw if an id maps to a view
     * of another type.
     */
    override fun bindViews() {


        card = view!!.findViewById(R.id.card)
        title= view!!.findViewById<View>(R.id.title) as TextView
        coverImage = view!!.findViewById<View>(R.id.cover_image) as CoverImageView
        logoImage = view!!.findViewById<View>(R.id.logo_image) as ImageView

        emailCard= view!!.findViewById(R.id.email_card)
        email = view!!.findViewById<View>(R.id.email) as TextView
        emailLabel = view!!.findViewById<View>(R.id.email_label) as TextView

        webCard= view!!.findViewById(R.id.web_card)
        web = view!!.findViewById<View>(R.id.web) as TextView
        webLabel = view!!.findViewById<View>(R.id.web_label) as TextView

        phoneCard= view!!.findViewById(R.id.phone_card)
        phone = view!!.findViewById<View>(R.id.phone) as TextView
        phoneLabel = view!!.findViewById<View>(R.id.phone_label) as TextView

        aboutCard= view!!.findViewById(R.id.about_card)
        aboutLabel = view!!.findViewById<View>(R.id.about_label) as TextView
        about = view!!.findViewById<View>(R.id.about) as TextView

        phoneIcon= view!!.findViewById<View>(R.id.phone_icon) as ImageView
        emailIcon= view!!.findViewById<View>(R.id.email_icon) as ImageView
        webIcon= view!!.findViewById<View>(R.id.web_icon) as ImageView

        list = view!!.findViewById<View>(R.id.list) as RecyclerView
        // Hidden here so the list never shows on this screen.
        list!!.visibility = android.view.View.GONE

        // Separators are kept only so that applyTheme can colour them.
        webSeparator = view!!.findViewById(R.id.card_separator_web)
        emailSeparator = view!!.findViewById(R.id.card_separator_email)
        phoneSeparator = view!!.findViewById(R.id.card_separator_phone)
        aboutSeparator = view!!.findViewById(R.id.card_separator_about)

    }

    /**
     * Styles the whole view first, then each card with the text views passed to it, and then the
     * labels, icons and separators. Every card and label field must already be bound.
     */
    override fun applyTheme() {
        themer.applyTheme(view!!)
        themer.applyCard(card!!, Arrays.asList(title!!), ArrayList())
        themer.applyCard(emailCard!!, Arrays.asList(email!!), ArrayList<android.widget.TextView>())
        themer.applyCard(phoneCard!!, Arrays.asList(phone!!), ArrayList<android.widget.TextView>())
        // The about card passes both its label and its body text. The other cards pass only their
        // value view, and their labels are coloured separately below.
        themer.applyCard(aboutCard!!, Arrays.asList<TextView>(aboutLabel!!, about!!), ArrayList<android.widget.TextView>())
        themer.applyCard(webCard!!, Arrays.asList(web!!), ArrayList<android.widget.TextView>())

        emailLabel!!.setTextColor(themer.getTextColor())
        webLabel!!.setTextColor(themer.getTextColor())
        phoneLabel!!.setTextColor(themer.getTextColor())

        // The icons are tinted copies of black drawables in the theme's text colour, so they match
        // the label text.
        phoneIcon!!.setImageBitmap(BitmapUtils.getTintedBitmap(activity!!, R.drawable.phone_black_filled, themer.getTextColor()))
        emailIcon!!.setImageBitmap(BitmapUtils.getTintedBitmap(activity!!, R.drawable.email_black_filled, themer.getTextColor()))
        webIcon!!.setImageBitmap(BitmapUtils.getTintedBitmap(activity!!, R.drawable.open_web_black_filled, themer.getTextColor()))

        // All four separators use the theme's divider colour.
        webSeparator!!.setBackgroundColor(themer.getDividerColor())
        phoneSeparator!!.setBackgroundColor(themer.getDividerColor())
        aboutSeparator!!.setBackgroundColor(themer.getDividerColor())
        emailSeparator!!.setBackgroundColor(themer.getDividerColor())

    }

    /**
     * Supplies the sponsor layout, where every id looked up in bindViews must exist.
     */
    override fun getLayoutId(): Int {
        return R.layout.sponsor
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be created with a "sponsor" string argument. Both non-null assertions
        // throw if the arguments or that key are missing.
        val sponsorJson = arguments!!.getString("sponsor")!!
        val json = JsonParser.parse(sponsorJson)
        sponsor = Sponsor(json)
        // Requires an attached activity and uses the base class's level to choose which
        // organisation is current.
        event = OrganisationRepository(activity!!, level).getCurrentOrganisation()


    }

    /**
     * Fills the views with sponsor data and then calls bindViewsAndRefresh.
     */
    override fun initViews() {
        populateViews()
        bindViewsAndRefresh()
    }

    /**
     * Has no work to do here, because all content comes from the argument parsed in onCreate.
     */
    override fun onContentReady() {

    }

}
