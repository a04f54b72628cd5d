package io.aida.plato.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import org.json.JSONObject;

import io.aida.plato.feature.repository.DatabaseRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Author;

/**
 * Stores each author's raw JSON in the "authors" table, keyed by author_id. find expects at most
 * one row per author_id.
 */
public class AuthorRepository extends DatabaseRepository {

    private static String tableName = "authors";
    private static String idColumn = "id";
    private static String authorIdColumn = "author_id";
    private static String valueColumn = "value";

    private final static String[] columns = {
            idColumn, authorIdColumn, valueColumn
    };

    public AuthorRepository(Context context) {
        super(context);
    }

    private boolean exists(String authorId) {
        String query = "Select * from " + tableName + " where " + authorIdColumn + "=?";
        Cursor cursor = getDatabase().rawQuery(query, new String[]{authorId});
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        return exists;
    }

    /**
     * The JSON is parsed before any write, so malformed input fails without touching the table.
     * The stored value is the input string exactly as given, not re-serialised. Every failure is
     * logged and rethrown unchecked.
     */
    public Author save(String userJson) {
        try {
            Author author = new Author(new JSONObject(userJson));
            ContentValues values = new ContentValues();
            String authorId = author.getId();
            values.put(authorIdColumn, authorId);
            values.put(valueColumn, userJson);
            if (exists(authorId)) {
                Log.d("AuthorsRepository", "Updating Author : " + authorId);
                getDatabase().update(tableName, values, authorIdColumn + "=?", new String[]{authorId});
                Log.d("AuthorsRepository", "Updated Author : " + authorId);
            } else {
                Log.d("AuthorsRepository", "Creating Author : " + authorId);
                getDatabase().insert(tableName, null, values);
                Log.d("AuthorsRepository", "Created Author : " + authorId);
            }
            return author;
        } catch (Exception ex) {
            Log.e("AuthorsRepository", "Error When Creating/Updating Authors" + userJson, ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Throws both when no row matches and when more than one does, so callers may only ask for ids
     * that have already been saved.
     */
    public Author find(String authorId) {
        String whereClause = String.format("%s=?", authorIdColumn);
        String[] whereArgs = {
                authorId
        };
        Cursor cursor = getDatabase().query(tableName, columns, whereClause, whereArgs, null, null, null);
        try {
            if (cursor.getCount() > 1) {
                throw new RuntimeException("More than one Author With the same id found");
            }
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                // Index 2 is valueColumn, following the order of the columns array.
                String json = cursor.getString(2);
                JSONObject jsonObject = JsonParser.INSTANCE.parseObject(json);
                return new Author(jsonObject);
            } else {
                throw new RuntimeException("Asking for unsaved author, Preferences and DB went out of Sync");
            }

        } finally {
            cursor.close();
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
