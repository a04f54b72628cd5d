/*
 * Persists author records and per-author organisation lists in two tables, each saved as the raw
 * JSON received and read back by author id. Each save first parses the JSON, so malformed input
 * throws before any write. It then counts existing rows with a raw query and picks update or
 * insert, giving an upsert. Reads expect at most one row per author id; more throw. Index 2 of the
 * shared column array holds the JSON. A missing organisations row yields an empty
 * AuthorOrganisations, while a missing author throws.
 */
package io.aida.plato.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.plato.models.Author;
import io.aida.plato.models.AuthorOrganisations;
import io.aida.plato.feature.repository.DatabaseRepository;
import io.aida.plato.util.json.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Two stores keyed by author id, with no level or feature scoping: one organisations JSON array per
 * author in author_organisations, and each author's raw JSON in "authors".
 */
public final class AuthorRepository extends DatabaseRepository {
    public AuthorRepository(Context context) {
        super(context);
    }

    /**
     * Counts matching rows with a raw query, and saveAuthorOrganisations uses the result to choose
     * update or insert. The cursor is closed before the result is returned.
     */
    private final boolean hasAuthorOrganisations(String authorId) {
        String sql = "Select * from " + authorOrganisationsTableName + " where " + authorIdColumn + "=?";
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{authorId});
        boolean has = cursor.getCount() > 0;
        cursor.close();
        return has;
    }

    /**
     * Zero rows give an empty AuthorOrganisations, one row parses its stored JSON array, and two
     * or more throw. The finally block closes the cursor on every path, including the throw.
     */
    public final AuthorOrganisations getAuthorOrganisations(String authorId) {
        String whereClause = String.format("%s=?", authorIdColumn);
        String[] whereArgs = new String[]{authorId};
        Cursor cursor = getDatabase().query(authorOrganisationsTableName, columns, whereClause, whereArgs, null, null, null);

        try {
            if (cursor.getCount() > 1) {
                throw new RuntimeException("More than one Author Entry With the same id found");
            } else if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                // column 2 holds the organisations JSON
                String json = cursor.getString(2);
                JSONArray array = JsonParser.INSTANCE.parseArray(json);
                return new AuthorOrganisations(array);
            } else {
                return new AuthorOrganisations();
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * The JSON is parsed before any database call, so invalid input fails without writing. The
     * stored value is the original string as received. Any failure is logged and rethrown wrapped
     * in RuntimeException.
     */
    public final AuthorOrganisations saveAuthorOrganisations(String authorId, String organisationsJson) {
        try {
            AuthorOrganisations organisations = new AuthorOrganisations(JsonParser.INSTANCE.parseArray(organisationsJson));
            ContentValues values = new ContentValues();
            values.put(authorIdColumn, authorId);
            values.put(valueColumn, organisationsJson);
            // Updating an existing row keeps one row per author, which getAuthorOrganisations
            // relies on because it throws when it finds more.
            if (hasAuthorOrganisations(authorId)) {
                Log.d("AuthorsRepository", "Updating Author Organisations: " + authorId);
                String whereClause = authorIdColumn + "=?";
                getDatabase().update(authorOrganisationsTableName, values, whereClause, new String[]{authorId});
                Log.d("AuthorsRepository", "Updated Author Organsiations: " + authorId);
            } else {
                Log.d("AuthorsRepository", "Creating Author : " + authorId);
                getDatabase().insert(authorOrganisationsTableName, null, values);
                Log.d("AuthorsRepository", "Created Author : " + authorId);
            }
            return organisations;
        } catch (Exception e) {
            Log.e("AuthorsRepository", "Error When Creating/Updating Authors" + organisationsJson, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Both tables share the author_id and value column names, and columns also requests id.
     */
    private static String authorOrganisationsTableName = "author_organisations";
    private static String authorsTableName = "authors";
    private static String idColumn = "id";
    private static String authorIdColumn = "author_id";
    private static String valueColumn = "value";
    /**
     * Order matters: getAuthorOrganisations and find read the JSON at index 2, which must stay valueColumn.
     */
    private static final String[] columns = new String[]{idColumn, authorIdColumn, valueColumn};

    /**
     * Same counting check as hasAuthorOrganisations, but against the authors table, for save's
     * update-or-insert choice.
     */
    private boolean exists(String authorId) {
        String query = "Select * from " + authorsTableName + " where " + authorIdColumn + "=?";
        Cursor cursor = getDatabase().rawQuery(query, new String[]{authorId});
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        return exists;
    }

    /**
     * The author id is taken from the parsed Author object rather than passed in, then used both
     * as the stored key and as the filter for the update.
     */
    public Author save(String authorJson) {
        try {
            Author author = new Author(new JSONObject(authorJson));
            ContentValues values = new ContentValues();
            String authorId = author.getId();
            values.put(authorIdColumn, authorId);
            values.put(valueColumn, authorJson);
            if (exists(authorId)) {
                Log.d("AuthorsRepository", "Updating Author : " + authorId);
                getDatabase().update(authorsTableName, values, authorIdColumn + "=?", new String[]{authorId});
                Log.d("AuthorsRepository", "Updated Author : " + authorId);
            } else {
                Log.d("AuthorsRepository", "Creating Author : " + authorId);
                getDatabase().insert(authorsTableName, null, values);
                Log.d("AuthorsRepository", "Created Author : " + authorId);
            }
            return author;
        } catch (Exception ex) {
            Log.e("AuthorsRepository", "Error When Creating/Updating Authors" + authorJson, ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Unlike getAuthorOrganisations, a missing row throws instead of returning a default, so only
     * authors already saved can be looked up. The cursor is closed in finally.
     */
    public Author find(String authorId) {
        String whereClause = String.format("%s=?", authorIdColumn);
        String[] whereArgs = {
                authorId
        };
        Cursor cursor = getDatabase().query(authorsTableName, columns, whereClause, whereArgs, null, null, null);
        try {
            if (cursor.getCount() > 1) {
                throw new RuntimeException("More than one Author With the same id found");
            }
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                String json = cursor.getString(2);
                JSONObject jsonObject = JsonParser.INSTANCE.parse(json);
                return new Author(jsonObject);
            } else {
                throw new RuntimeException("Asking for unsaved author, Preferences and DB went out of Sync");
            }

        } finally {
            cursor.close();
        }
    }

    /**
     * Has no members and a private constructor, so it cannot be instantiated outside this class.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
