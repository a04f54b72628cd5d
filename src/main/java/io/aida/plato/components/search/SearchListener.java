/*
 * Abstract hooks a screen subclasses to react to its search field; no call order or shared state
 * is fixed here, so each screen keeps its own.
 */
package io.aida.plato.components.search;

/**
 * What a screen does with its search field: filter on each change, restore when cleared, and
 * anything else once the search is closed.
 */
public abstract class SearchListener {

    protected abstract void onQueryChanged(String query);

    protected abstract void onQueryCleared();

    protected abstract void onSearchClosed();
}
