/*
 * Narrows the single-row level store to one feature by adding feature_id to the columns read, the
 * where clause and the values written. Each level and feature pair therefore holds one JSON row,
 * in the table Level.getTable returns for the subclass's feature table name.
 */
package io.aida.plato.feature.repository;

import android.content.ContentValues;
import android.content.Context;

import io.aida.plato.Level;

import java.util.Arrays;

public abstract class FeatureLevelRepository<T> extends LevelRepository<T> {

    public static final Companion Companion = new Companion();
    private final String featureId;

    protected FeatureLevelRepository(Context context, String featureId, Level level) {
        super(context, level);
        this.featureId = featureId;
    }

    protected abstract String getFeatureTableName();

    protected String[] buildColumns(Level level) {
        return new String[]{"id", level.getPrimaryColumn(), "value", "feature_id"
        };
    }

    protected String getTableName() {
        return getLevel().getTable(getFeatureTableName());
    }

    protected String getWhereClause() {
        Object[] objArr = new Object[]{getLevel().getPrimaryColumn(), "feature_id"};
        return String.format("%s=? and %s=?", Arrays.copyOf(objArr, objArr.length));
    }

    /**
     * Order matches getWhereClause: level id first, then feature id.
     */
    protected String[] getWhereArgs() {
        String levelId = getLevel().getLevelId();
        return new String[]{levelId, this.featureId};
    }

    protected final String getFeatureId() {
        return this.featureId;
    }

    /**
     * Deletes only this feature's rows at this level, unlike deleteByLevel, which matches on the
     * level column alone.
     */
    public void deleteForFeature() {

        String whereClause = getWhereClause();
        String[] whereArgs = getWhereArgs();

        getDatabase().delete(
                getTableName(),
                whereClause,
                whereArgs
        );
    }

    protected void putValues(ContentValues values) {
        values.put("feature_id", this.featureId);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
