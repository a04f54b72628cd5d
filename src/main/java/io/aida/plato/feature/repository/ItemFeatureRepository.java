/*
 * Narrows the feature store further to one item. Load, save, exists and deleteForFeature all match
 * on level, feature and item together, and save also writes item_id.
 */
package io.aida.plato.feature.repository;

import android.content.ContentValues;
import android.content.Context;

import io.aida.plato.Level;

import java.util.Arrays;

public abstract class ItemFeatureRepository<T> extends FeatureLevelRepository<T> {

    public static final Companion Companion = new Companion();
    private final String itemId;

    protected ItemFeatureRepository(Context context, String featureId, Level level, String itemId) {
        super(context, featureId, level);
        this.itemId = itemId;
    }

    protected String[] buildColumns(Level level) {
        return new String[]{"id", level.getPrimaryColumn(), "value", "feature_id", "item_id"
        };
    }

    protected String getTableName() {
        return getLevel().getTable(getFeatureTableName());
    }

    protected String getWhereClause() {
        Object[] objArr = new Object[]{getLevel().getPrimaryColumn(), "feature_id", "item_id"};
        return String.format("%s=? and %s=? and %s=?", Arrays.copyOf(objArr, objArr.length));
    }

    /**
     * Three arguments in the order of getWhereClause: for level L1, feature f2 and item i3 this
     * gives [L1, f2, i3].
     */
    protected String[] getWhereArgs() {
        String levelId = getLevel().getLevelId();
        return new String[]{levelId, getFeatureId(), this.itemId};
    }

    /**
     * Sets feature_id itself instead of calling super, so both scope columns are written here.
     */
    protected void putValues(ContentValues values) {
        values.put("feature_id", getFeatureId());
        values.put("item_id", this.itemId);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
