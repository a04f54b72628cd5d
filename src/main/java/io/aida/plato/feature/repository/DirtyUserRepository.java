/*
 * Stores one user's items at one level as JSON rows, each with a dirty flag that marks rows not
 * yet synced. Every lookup scopes rows by the level's primary column, user_id and item_id. Save
 * checks whether that scoped row exists and then updates or inserts it. Subclasses supply the
 * table and the JSON parser. They may widen the scope by overriding the clause, argument and
 * column builders together, because placeholders and arguments are matched by position and reads
 * take id, value and dirty from column indices 0, 2 and 3.
 */
package io.aida.plato.feature.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.plato.Level;
import io.aida.plato.models.Item;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class DirtyUserRepository<T extends Item> extends DatabaseRepository {

    public static final Companion Companion = new Companion();
    private final Level level;
    private final String userId;

    public DirtyUserRepository(Context context, Level level, String userId) {
        super(context);
        this.level = level;
        this.userId = userId;
    }

    /**
     * Counts matching rows without reading them, so any count above zero, duplicates included,
     * counts as present.
     */
    private final boolean exists(String itemId) {
        String buildWhereClause = buildWhereClause();
        String[] buildArgs = buildArgs(itemId);

        Cursor cursor = getDatabase().query(
                getTableName(),
                buildColumns(),
                buildWhereClause,
                buildArgs,
                null,
                null,
                null
        );
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    protected abstract T parse(String str);

    /**
     * The JSON supplies the item's content, while the row id and the dirty flag come from the
     * table. Only the value 1 means dirty, so 0 or any other number yields a clean item.
     */
    public final T build(long id, int dirty, String jsonObject) {

        T item = parse(jsonObject);
        item.setId(id);
        item.setDirty(dirty == 1);
        return item;
    }

    /**
     * Hook that save calls after setting the base columns, so a subclass can add scope columns
     * such as feature_id.
     */
    protected void putValues(ContentValues values) {
    }

    /**
     * Returns null when no row matches and throws when two or more match. Exceptions from parse
     * reach the caller, and the cursor is closed in every case.
     */
    public final T find(String itemId) {

        String whereClause = buildWhereClause();
        String[] whereArgs = buildArgs(itemId);

        Cursor cursor = getDatabase().query(
                getTableName(),
                buildColumns(),
                whereClause,
                whereArgs,
                null,
                null,
                null
        );

        try {
            if (cursor.getCount() > 1) {
                throw new RuntimeException("More than one Entity With the same id found");
            } else if (cursor.getCount() != 1) {
                return null;
            } else {
                cursor.moveToFirst();
                String jsonObject = cursor.getString(2);


                long id = cursor.getLong(0);
                int dirty = cursor.getInt(3);

                return build(id, dirty, jsonObject);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Argument order must follow buildWhereClause: for level id L1, user u9 and item i3 this
     * returns [L1, u9, i3]. A null user id throws before any query runs.
     */
    protected String[] buildArgs(String itemId) {

        String levelId = this.level.getLevelId();

        String userId = this.userId;
        if (userId != null) {
            return new String[]{levelId, userId, itemId
            };
        }
        throw new NullPointerException();
    }

    protected abstract String getTableName();

    /**
     * Yields "<primary>=? and user_id=? and dirty=1", whose two arguments come from getUserArgs.
     */
    protected String getDirtyWhereClause() {
        Object[] objArr = new Object[]{this.level.getPrimaryColumn(), "user_id"};
        String format = String.format("%s=? and %s=?", Arrays.copyOf(objArr, objArr.length));
        return format + " and dirty=1";
    }

    /**
     * Collects every row the dirty clause matches for this level and user into a new list, in
     * cursor order. No matches gives an empty list. The cursor is closed before the method returns
     * or rethrows.
     */
    public final ArrayList<T> findAllForUser() {
        String whereClause = getDirtyWhereClause();
        String[] whereArgs = getUserArgs();

        ArrayList<T> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(
                    getTableName(),
                    buildColumns(),
                    whereClause,
                    whereArgs,
                    null,
                    null,
                    null
            );
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String jsonObject = cursor.getString(2);

                        long id = cursor.getLong(0);
                        int dirty = cursor.getInt(3);

                        T item = build(id, dirty, jsonObject);

                        items.add(item);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                return items;
            }
            // A null cursor ends in a NullPointerException rather than an empty list.
            throw new NullPointerException();
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
    }

    protected String[] getUserArgs() {
        String levelId = this.level.getLevelId();

        String userId = this.userId;
        if (userId != null) {
            return new String[]{levelId, userId
            };
        }
        throw new NullPointerException();
    }

    protected String[] buildColumns() {
        return new String[]{"id", this.level.getPrimaryColumn(), "value", "dirty", "user_id", "item_id"
        };
    }

    /**
     * The appended dirty=1 limits this method to unsynced rows even when a subclass's
     * getDirtyWhereClause leaves the flag out.
     */
    public final ArrayList<T> findAllDirty() {
        String whereClause = getDirtyWhereClause() + " and dirty=1";
        String[] whereArgs = getUserArgs();

        ArrayList<T> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(
                    getTableName(),
                    buildColumns(),
                    whereClause,
                    whereArgs,
                    null,
                    null,
                    null
            );
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String jsonObject = cursor.getString(2);

                        long id = cursor.getLong(0);
                        int dirty = cursor.getInt(3);

                        T item = build(id, dirty, jsonObject);

                        items.add(item);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                return items;
            }
            throw new NullPointerException();
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
    }

    protected final Level getLevel() {
        return this.level;
    }

    protected final String getUserId() {
        return this.userId;
    }

    /**
     * Placeholders are in the order level, user, item, matching buildArgs.
     */
    protected String buildWhereClause() {
        Object[] objArr = new Object[]{this.level.getPrimaryColumn(), "user_id", "item_id"};
        return String.format("%s=? and %s=? and %s=?", Arrays.copyOf(objArr, objArr.length));
    }

    /**
     * Serialises the item with toString into the value column and returns the same instance,
     * unchanged. The exists check and the write are separate statements, so callers that need them
     * as one unit can wrap the call in the transaction methods. Any failure is logged and rethrown
     * wrapped in a RuntimeException.
     */
    public final T save(T item, boolean synced) {

        try {
            ContentValues values = new ContentValues();
            values.put(this.level.getPrimaryColumn(), this.level.getLevelId());
            values.put("value", item.toString());
            values.put("user_id", this.userId);
            values.put("item_id", item.getItemId());
            // A synced item is stored clean, anything else is marked dirty.
            values.put("dirty", Integer.valueOf(synced ? 0 : 1));
            // Subclass values are added after the base columns, so any key put here replaces the
            // base value of the same name.
            this.putValues(values);
            if (exists(item.getItemId())) {
                String whereClause = this.buildWhereClause();
                String[] whereArgs = buildArgs(item.getItemId());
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
            sb.append(item);
            Log.e("LevelFeatureRepository", sb.toString(), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Clears the flag only on a row that is currently dirty, so calling this for a clean or
     * missing item changes nothing.
     */
    public final void markClean(T item) {
        ContentValues values = new ContentValues();
        values.put("dirty", 0);
        String whereClause = buildWhereClause() + " and dirty=1";
        String[] whereArgs = buildArgs(item.getItemId());
        getDatabase().update(getTableName(), values, whereClause, whereArgs);
    }

    /**
     * Removes the scoped row whatever its dirty state.
     */
    public final void delete(T item) {
        String whereClause = buildWhereClause();
        String[] whereArgs = buildArgs(item.getItemId());
        getDatabase().delete(getTableName(), whereClause, whereArgs);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
