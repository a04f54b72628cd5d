/*
 * Stores a list-typed value per level row, narrowed further by user and feature ids, on top of the
 * inherited load and save(String). getWhereClause and getWhereArgs must stay in step: three
 * placeholders filled with level id, user id and feature id, in that order. putValues writes the
 * same two extra columns, so a saved row matches the clause that reads it back.
 */
package io.aida.plato.feature.repository;

import android.content.ContentValues;
import android.content.Context;

import io.aida.plato.Level;

import java.util.List;

/**
 * Keeps one aggregate value B, a list of A, per level, user and feature. save(A) adds one element
 * to the stored list.
 */
public abstract class LevelKeyedRepository<A, B extends List<A>> extends LevelRepository<B> {

    private final String userId;
    private final String featureId;

    protected LevelKeyedRepository(Context context, Level level, String userId, String featureId) {
        super(context, level);
        this.userId = userId;
        this.featureId = featureId;
    }

    /**
     * Loads the stored list (or the default), appends the item and stores the list again.
     */
    public final B save(A item) {
        B items = load();
        items.add(item);
        // The whole list is turned into one string with toString and written in a single save, so
        // the stored row always carries every element, not just the new one.
        save(items.toString());
        return items;
    }

    @Override
    protected String getWhereClause() {
        // The column names user_id and feature_id here must match the keys putValues writes below.
        return String.format("%s=? and %s=? and %s=?", getLevel().getPrimaryColumn(), "user_id", "feature_id");
    }

    @Override
    protected String[] getWhereArgs() {
        return new String[]{getLevel().getLevelId(), userId, featureId};
    }

    @Override
    protected void putValues(ContentValues values) {
        values.put("user_id", userId);
        values.put("feature_id", featureId);
    }
}
