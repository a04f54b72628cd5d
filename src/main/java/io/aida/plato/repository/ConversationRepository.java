/*
 * Persists one user's conversations for a level in a level-resolved "user_conversations" table,
 * one row per item id, with the conversation JSON in "value" and a count in "unread". Each
 * single-row operation keys on the level primary column, user_id and item_id through
 * getWhereClause and getWhereArgs, whose orders must match. save performs an update-or-insert
 * using exists, and setUnread only touches rows that already exist. find and findAllForUser
 * rebuild Conversation objects from the JSON and reattach the unread count.
 */
package io.aida.plato.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import org.json.JSONObject;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.DatabaseRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Conversation;
import io.aida.plato.models.ConversationList;

public class ConversationRepository extends DatabaseRepository {

    private final Level level;
    private final String userId;

    public ConversationRepository(Context context, Level level, String userId) {
        super(context);
        this.level = level;
        this.userId = userId;
    }

    /**
     * Runs the same keyed query as find but only counts the rows, and closes the cursor before
     * returning.
     */
    private boolean exists(String itemId) {
        String where = getWhereClause();
        String[] whereArgs = getWhereArgs(itemId);
        Cursor cursor = getDatabase().query(getTableName(),
                getColumns(),
                where,
                whereArgs,
                null,
                null,
                null);
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        return exists;
    }

    public Conversation find(String itemId){
        String where = getWhereClause();
        String[] whereArgs = getWhereArgs(itemId);
        Cursor cursor = getDatabase().query(getTableName(),
                getColumns(),
                where,
                whereArgs,
                null,
                null,
                null);
        try {
            // The key is expected to match one row, so duplicates throw instead of one being
            // picked; the finally block still closes the cursor.
            if (cursor.getCount() > 1) {
                throw new RuntimeException("More than one Entity With the same id found");
            }
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                // The indexes follow getColumns: 2 is "value" and 5 is "unread". Reordering
                // getColumns would break these reads and the ones in findAllForUser.
                String json = cursor.getString(2);
                JSONObject jsonObject = JsonParser.INSTANCE.parse(json);
                Conversation conversation = new Conversation(jsonObject);
                conversation.setUnread(cursor.getInt(5));
                return conversation;
            }
        } finally {
            cursor.close();
        }
        // When no row matches, the result is null.
        return null;
    }

    public void delete(Conversation conversation){
        String where = getWhereClause();
        String[] whereArgs = getWhereArgs(conversation.getItemId());
        getDatabase().delete(getTableName(),
                where,
                whereArgs);
    }

    public ConversationList findAllForUser(){
        // Filters on level and user only, so every item row stored for this user is read.
        String where = String.format("%s=? and %s=?", level.getPrimaryColumn(),"user_id");
        String[] whereArgs = {
                level.getLevelId(),
                userId
        };
        ConversationList conversations = new ConversationList();
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(getTableName(),
                    getColumns(),
                    where,
                    whereArgs,
                    null,
                    null,
                    null);
            if(cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String json = cursor.getString(2);
                        JSONObject jsonObject = JsonParser.INSTANCE.parse(json);
                        Conversation conversation = new Conversation(jsonObject);
                        conversation.setUnread(cursor.getInt(5));
                        // Conversations with fewer than two participants are skipped here, even
                        // though their rows stay stored.
                        if(conversation.getParticipants().size() > 1) {
                            conversations.add(conversation);
                        }
                        cursor.moveToNext();
                    }
                }
            } else {
                // A null cursor is reported as an exception rather than returned as an empty list.
                throw new NullPointerException();
            }
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return conversations;
    }

    protected final String[] getColumns() {
        return new String[]{
                "id",
                level.getPrimaryColumn(),
                "value",
                "user_id",
                "item_id",
                "unread"
        };
    }

    protected final String getTableName() {
        // The table name is resolved through the level, so different levels can map to different
        // tables.
        return level.getTable("user_conversations");
    }

    protected final String getWhereClause() {
        String whereFormat = "%s=? and %s=? and %s=?";
        return String.format(whereFormat, level.getPrimaryColumn(),"user_id", "item_id");
    }

    protected final String[] getWhereArgs(String itemId) {
        return new String[] {
                level.getLevelId(),
                userId,
                itemId
        };
    }

    public Conversation save(Conversation conversation) {
        try {
            ContentValues values = new ContentValues();
            // "unread" is not written here, so updating an existing row keeps its unread count;
            // setUnread is the method that changes it.
            values.put(level.getPrimaryColumn(), level.getLevelId());
            values.put("value", conversation.toString());
            values.put("user_id", userId);
            values.put("item_id", conversation.getItemId());
            // Update-or-insert: exists runs its own query first, then the row is either updated
            // with the same key or inserted.
            if (exists(conversation.getItemId())) {
                String where = getWhereClause();
                String[] whereArgs = getWhereArgs(conversation.getItemId());
                getDatabase().update(getTableName(), values, where, whereArgs);
            } else {
                getDatabase().insert(getTableName(), null, values);
            }
            return conversation;

        } catch (Exception ex) {
            // Any failure is logged with the table name and the conversation, then rethrown
            // unchecked.
            Log.e("LevelFeatureRepository", "Error When Creating/Updating " + getTableName() + " " + conversation, ex);
            throw new RuntimeException(ex);
        }
    }

    public void setUnread(Conversation conversation, int unreadValue){
        // If no row is stored for this item, nothing happens, so a value set before the first save
        // is lost.
        if (exists(conversation.getItemId())) {
            ContentValues values = new ContentValues();
            values.put("unread", unreadValue);
            String where = getWhereClause();
            String[] whereArgs = getWhereArgs(conversation.getItemId());
            getDatabase().update(getTableName(), values, where, whereArgs);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
