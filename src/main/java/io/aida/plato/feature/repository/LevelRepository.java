/*
 * Keeps one JSON value per scope in a table. The scope starts as the level's primary column, and
 * subclasses widen it by overriding getWhereClause and getWhereArgs together. Load reads that row
 * and falls back to a default object when no row exists or its JSON does not parse. Save parses
 * the given JSON, then updates the scoped row if exists finds it or inserts a new one.
 */
package io.aida.plato.feature.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import io.aida.plato.Level;

import java.util.Arrays;

public abstract class LevelRepository<T> extends DatabaseRepository {

    public static final Companion Companion = new Companion();
    private final Level level;

    protected LevelRepository(Context context, Level level) {
        super(context);
        this.level = level;
    }

    /**
     * Object returned when no row exists or when parse throws.
     */
    protected abstract T createDefault();

    protected abstract T parse(String str);

    /**
     * Load reads the value at index 2, so any override must keep value in third place.
     */
    protected String[] buildColumns(Level level) {
        return new String[]{"id", level.getPrimaryColumn(), "value"
        };
    }

    /**
     * The raw string is stored even when it fails to parse, in which case the caller gets the
     * default object. Database errors are logged with the table name and the JSON, then rethrown
     * as a RuntimeException.
     */
    public final T save(String json) {

        try {
            T item = parseSafely(json);
            ContentValues values = new ContentValues();
            values.put(level.getPrimaryColumn(), level.getLevelId());
            values.put("value", json);
            this.putValues(values);
            if (exists()) {
                String whereClause = getWhereClause();
                String[] whereArgs = getWhereArgs();
                getDatabase().update(getTableName(), values, whereClause, whereArgs);
            } else {
                getDatabase().insert(getTableName(), null, values);
            }
            return item;
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Error When Creating/Updating ");
            sb.append(this.getTableName());
            sb.append(" ");
            sb.append(json);
            Log.e("LevelFeatureRepository", sb.toString(), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Any exception from parse is handed to k.d.b_2.a and replaced by createDefault(), so parse
     * failures never reach the caller.
     */
    public final T parseSafely(String json) {
        T item;

        try {
            item = parse(json);
        } catch (Exception e) {
            k.d.b_2.a(e);
            item = createDefault();
        }
        return item;
    }

    /**
     * Matches on the level column alone, so it removes every row for this level in the table,
     * across all feature or item scopes a subclass adds.
     */
    public final void deleteByLevel() {
        Object[] objArr = new Object[]{level.getPrimaryColumn()};
        String format = String.format("%s=?", Arrays.copyOf(objArr, objArr.length));
        String[] whereArgs = new String[]{level.getLevelId()
        };
        getDatabase().delete(getTableName(), format, whereArgs);
    }

    /**
     * Counts rows under the current scope clause without loading them.
     */
    public final boolean exists() {

        String whereClause = getWhereClause();
        String[] whereArgs = getWhereArgs();

        long count = DatabaseUtils.queryNumEntries(
                getDatabase(),
                getTableName(),
                whereClause,
                whereArgs
        );

        return count > 0;
    }

    protected void putValues(ContentValues values) {
    }

    /**
     * Two or more matching rows throw, one row is parsed with parseSafely, and no rows gives
     * createDefault. The cursor is closed on every path.
     */
    public final T load() {

        T item;
        String whereClause = getWhereClause();
        String[] whereArgs = getWhereArgs();

        Cursor cursor = null;
        try {
            cursor = getDatabase().query(
                    getTableName(),
                    buildColumns(level),
                    whereClause,
                    whereArgs,
                    null,
                    null,
                    null
            );

            if (cursor == null) {
                throw new NullPointerException();
            }

            if (cursor.getCount() > 1) {
                throw new RuntimeException("More than one Entity With the same id found");
            } else if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                String json = cursor.getString(2);

                item = parseSafely(json);
            } else {
                item = createDefault();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return item;
    }

    protected abstract String getTableName();

    protected final Level getLevel() {
        return this.level;
    }

    protected String getWhereClause() {
        Object[] objArr = new Object[]{this.level.getPrimaryColumn()};
        return String.format("%s=?", Arrays.copyOf(objArr, objArr.length));
    }

    protected String[] getWhereArgs() {
        String levelId = this.level.getLevelId();
        return new String[]{levelId};
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
