package io.aida.plato.base

/**
 * What a feature screen offers the loaders and hosts that fill it.
 */
interface FeatureCallback {

    /** The content could not be loaded: stop showing progress. */
    fun hideLoading() {}

    /** Shows the content again from the views' current state. */
    fun refresh() {}

    /** Binds the views again, then refreshes and reveals the content. */
    fun bindViewsAndRefresh() {}
}
