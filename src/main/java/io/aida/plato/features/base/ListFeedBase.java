/*
 * Joins DataLoader's cached-then-fresh loading with the Pageable marker and adds no behaviour.
 * Subclasses still supply endpoint.
 */
package io.aida.plato.features.base;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.LevelRepository;

/**
 * A feed of list items loaded page by page.
 */
public abstract class ListFeedBase<T> extends DataLoader<T> implements Pageable<T> {

    public ListFeedBase(Context context, String featureId, Level level, LevelRepository<T> repository) {
        super(context, featureId, level, repository);
    }
}
