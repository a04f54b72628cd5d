/*
 * Loads the level's stored organisation in onCreate and builds the screen from it in onPostCreate,
 * after the subclass has set its layout. The steps there run in a set order. First the toolbar
 * becomes the action bar and refreshContent creates the content. Then the title, colours and
 * rating views are set, and last a rating prompt may be posted on the event bus. updateTabIcons
 * needs the pager's adapter to be a ViewPagerAdapter.
 */
package io.aida.plato.activities.navigation

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import de.greenrobot.event.EventBus
import io.aida.plato.LevelLabels
import io.aida.plato.Settings
import io.aida.plato.base.BaseLevelActivity
import io.aida.plato.base.LabelProvider
import io.aida.plato.base.StarterFragment
import io.aida.plato.components.fragments.ViewPagerAdapter
import io.aida.plato.features.OrganisationRepository
import io.aida.plato.models.Organisation
import io.aida.plato.models.PageList
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R

/**
 * A level's main navigation: the organisation's pages in a pager, under a toolbar with the name of
 * the page shown. Subclasses lay out the screen and fill it in refreshContent once the views exist.
 */
abstract class BaseNavigationActivity : BaseLevelActivity() {

    protected lateinit var appConfig: Organisation

    protected val translator: LabelProvider
        get() = localiser

    /**
     * Looked up on each access, and null when the layout has no pager.
     */
    protected val pager: ViewPager?
        get() = findViewById(R.id.pager)

    /** The page last brought into view by a page change. */
    private var shownPage: StarterFragment? = null

    /** Gives the pages of the organisation. */
    inner class PageProvider {
        /**
         * Reads appConfig when called, so it needs onCreate to have run.
         */
        fun getPages(): PageList = appConfig.getPages(translator)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here, before onPostCreate reads it through the pages.
        appConfig = OrganisationRepository(this, level).getCurrentOrganisation()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setSupportActionBar(findViewById(R.id.toolbar))
        // Must come before updateTitle, which reads the pager that the content sets up.
        refreshContent()
        updateTitle()
        updateToolbarColors()
        setupRatingViews()
        onPageReady()
        // The prompt check uses the base level's labels, whatever level this screen shows.
        if (LevelLabels.shouldPrompt(this, Settings.config.getBaseLevel())) {
            EventBus.getDefault().post(EnjoyingPromptEvent())
        }
    }

    fun getPageProvider(): PageProvider = PageProvider()

    abstract fun refreshContent()

    open fun setupRatingViews() {}

    open fun navigateToLevel() {}

    open fun onPageReady() {}

    /** The title of the page shown. */
    protected fun updateTitle() {
        val pages = appConfig.getPages(translator)
        val current = pager?.currentItem ?: return
        // The pager can point past the page list: with 3 pages and currentItem 4 the title stays
        // as it was.
        if (current < pages.size) {
            title = pages[current].name
        }
    }

    protected fun updateToolbarColors() {
        window.statusBarColor = themer.getStatusBarColor()
        val toolbar = findViewById<Toolbar>(R.id.toolbar) ?: return
        toolbar.setBackgroundColor(themer.getPrimaryColor())
        toolbar.setTitleTextColor(themer.getButtonTextColor())
    }

    /** Marks the tab of the page shown, and the page read as it comes into view (it then shows its content). */
    protected fun updateTabIcons() {
        val page = (pager!!.adapter as ViewPagerAdapter).getItem(pager!!.currentItem)
        // The identity comparison makes markAsRead run once per page change, not on every call.
        if (page !== shownPage) {
            shownPage = page
            page.markAsRead()
        }
        // The tab bar is optional; without it only the page is marked.
        val tabs = findViewById<RecyclerView>(R.id.bottom_view)?.adapter as BottomNavigationAdapter? ?: return
        tabs.select(pager!!.currentItem)
    }

    protected fun refreshTabs() {
        findViewById<RecyclerView>(R.id.bottom_view)?.adapter?.notifyDataSetChanged()
    }
}
