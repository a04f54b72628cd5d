/*
 * Sets the layout in onCreate but leaves the toolbar alone until loadContent runs initViews and so
 * setupToolbar. A subclass that overrides initViews must call super to keep the toolbar set up.
 * The layout must contain R.id.toolbar.
 */
package io.aida.plato.activities.navigation

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import io.aida.plato.app.R
import io.aida.plato.base.BaseLevelActivity

/**
 * A modal screen of a level: its layout holds a toolbar titled by the screen and the content;
 * back closes it (subclasses may close with a transition).
 */
abstract class BaseActivity : BaseLevelActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
    }

    protected abstract fun getLayoutId(): Int

    protected open fun getToolbarTitle(): String = ""

    /** Sets up the views once the screen knows its content. */
    fun loadContent() {
        initViews()
    }

    protected open fun initViews() {
        setupToolbar()
    }

    fun setupToolbar() {
        title = getToolbarTitle()
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
        toolbar.setBackgroundColor(themer.getPrimaryColor())
        // The toolbar's navigation and the back key both go through onBackNavigation, navigateBack
        // and closeActivity, so overriding closeActivity changes both.
        toolbar.setNavigationOnClickListener { onBackNavigation() }
    }

    override fun onBackPressed() {
        onBackNavigation()
    }

    protected open fun onBackNavigation() {
        navigateBack()
    }

    fun navigateBack() {
        closeActivity()
    }

    protected open fun closeActivity() {
        finish()
    }

    open fun showLoading() {}

    open fun hideLoading() {}

    open fun showError() {}
}
