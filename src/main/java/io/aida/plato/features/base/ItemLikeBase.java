/*
 * Holds what vote features share: the context, the level, a DirtyUserRepository of the user's
 * votes and a UserLoader for the level's signed-in user. Subclasses reach these through final
 * getters. The class sends nothing itself; subclasses build their requests from createItemUrl and
 * these getters.
 */
package io.aida.plato.features.base;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.DirtyUserRepository;
import io.aida.plato.features.UserLoader;
import io.aida.plato.models.Item;

/**
 * Base of the vote feeds: the signed-in user of a level and the store of that user's votes.
 * Subclasses name the item URL and the vote URLs.
 */
public abstract class ItemLikeBase<T extends Item> {

    private final Context context;
    private final Level level;
    private final DirtyUserRepository<T> repository;
    private final UserLoader session;

    public ItemLikeBase(Context context, Level level, DirtyUserRepository<T> repository) {
        this.context = context;
        this.level = level;
        this.repository = repository;
        // The UserLoader reads the stored sign-in on each getUser call, so it follows sign-ins and
        // sign-outs made after construction.
        this.session = new UserLoader(context, level);
    }

    /** The URL of the voted item itself. */
    public abstract String createItemUrl(String itemId);

    protected final Context getContext() {
        return context;
    }

    protected final Level getLevel() {
        return level;
    }

    protected final DirtyUserRepository<T> getRepository() {
        return repository;
    }

    /** The signed-in user of the level. */
    protected final UserLoader getSession() {
        return session;
    }
}
