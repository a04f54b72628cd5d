package io.aida.plato.base

/**
 * What a feature screen offers the loaders that fill it.
 */
interface FeatureCallback {

    /** The content could not be loaded: stop showing progress. */
    fun hideLoading() {}
}
