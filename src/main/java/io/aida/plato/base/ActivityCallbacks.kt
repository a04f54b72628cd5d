package io.aida.plato.base

/**
 * The steps a screen goes through when its content is shown: views are bound, listeners set up,
 * then the views are updated, which applies the theme.
 */
interface ActivityCallbacks {

    fun bindViews() {}

    fun setupListeners() {}

    fun applyTheme() {}

    fun updateViews() {
        applyTheme()
    }
}
