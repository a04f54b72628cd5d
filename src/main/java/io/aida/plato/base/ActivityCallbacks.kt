/*
 * Gives a screen's setup steps empty defaults, so a screen overrides only the steps it needs; only
 * updateViews does any work by default.
 */
package io.aida.plato.base

/**
 * The steps a screen goes through when its content is shown: views are bound, listeners set up,
 * then the views are updated, which applies the theme.
 */
interface ActivityCallbacks {

    fun initialize() {}

    fun bindViews() {}

    fun setupListeners() {}

    fun applyTheme() {}

    /** Attaches the screen's search field, if it has one. */
    fun setupSearch() {}

    /**
     * An override that skips super must call applyTheme itself, or the theme is never applied.
     */
    fun updateViews() {
        applyTheme()
    }
}
