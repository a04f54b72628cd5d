/*
 * Receives the number of items a list adapter shows.
 */
package io.aida.plato.components.lists;

/**
 * Told how many items a FilteredListAdapter shows once its list is filtered.
 */
public interface FilteredListListener {

    void onFiltered(int count);
}
