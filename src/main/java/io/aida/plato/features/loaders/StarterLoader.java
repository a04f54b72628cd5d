package io.aida.plato.features.loaders;

import io.aida.plato.features.base.ItemListLoader;

/**
 * Hands out the stored items of a feature for the signed-in user, also one by id.
 */
public interface StarterLoader<T> extends ItemListLoader<T> {

    /** The stored item with this id, or null. */
    T get(String id);
}
