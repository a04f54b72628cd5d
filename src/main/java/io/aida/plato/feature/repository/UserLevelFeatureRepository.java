/*
 * Adds a feature_id scope to the per-user dirty store, so every lookup, update and delete matches
 * on level, user, feature and item, and save writes feature_id through putValues. The clause,
 * argument and column builders are overridden together, which keeps the placeholder order and the
 * id, value and dirty column indices aligned.
 */
package io.aida.plato.feature.repository;

import android.content.ContentValues;
import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.Item;

import java.util.Arrays;

public abstract class UserLevelFeatureRepository<T extends Item> extends DirtyUserRepository<T> {

    public static final Companion Companion = new Companion();
    private final String featureId;

    public UserLevelFeatureRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId);
        this.featureId = featureId;
    }

    protected void putValues(ContentValues values) {
        values.put("feature_id", this.featureId);
    }

    /**
     * For level L1, user u9, feature f2 and item i3 this gives [L1, u9, f2, i3], matching
     * buildWhereClause.
     */
    protected String[] buildArgs(String itemId) {
        String levelId = getLevel().getLevelId();
        String userId = getUserId();
        if (userId != null) {
            return new String[]{levelId, userId, this.featureId, itemId};
        }
        throw new NullPointerException();
    }

    /**
     * This clause has no dirty filter, so findAllForUser returns every row for this level, user
     * and feature, while findAllDirty adds dirty=1 itself.
     */
    protected String getDirtyWhereClause() {
        Object[] objArr = new Object[]{getLevel().getPrimaryColumn(), "user_id", "feature_id"};
        return String.format("%s=? and %s=? and %s=?", Arrays.copyOf(objArr, objArr.length));
    }

    protected String[] getUserArgs() {
        String levelId = getLevel().getLevelId();
        String userId = getUserId();
        if (userId != null) {
            return new String[]{levelId, userId, this.featureId};
        }
        throw new NullPointerException();
    }

    protected String[] buildColumns() {
        return new String[]{"id", getLevel().getPrimaryColumn(), "value", "dirty", "feature_id", "user_id", "item_id"
        };
    }

    protected String buildWhereClause() {
        Object[] objArr = new Object[]{getLevel().getPrimaryColumn(), "user_id", "feature_id", "item_id"};
        return String.format("%s=? and %s=? and %s=? and %s=?", Arrays.copyOf(objArr, objArr.length));
    }

    protected final String getFeatureId() {
        return this.featureId;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
