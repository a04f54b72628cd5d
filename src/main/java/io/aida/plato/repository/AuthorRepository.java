package io.aida.plato.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.plato.models.AuthorOrganisations;
import io.aida.plato.feature.repository.DatabaseRepository;
import io.aida.plato.util.json.JsonParser;

import org.json.JSONArray;

/**
 * One organisations JSON array per author id in author_organisations, with no level or feature
 * scoping.
 */
public final class AuthorRepository extends DatabaseRepository {
    public AuthorRepository(Context context) {
        super(context);
    }

    /**
     * True when any row has this author id. The cursor is closed before the result is returned.
     */
    private final boolean hasAuthor(String authorId) {
        String sql = "Select * from " + tableName + " where " + authorIdColumn + "=?";
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{authorId});
        boolean has = cursor.getCount() > 0;
        cursor.close();
        return has;
    }

    /**
     * Returns the stored organisations, or an empty AuthorOrganisations when no row matches. Two
     * or more rows for one id throw RuntimeException.
     */
    public final AuthorOrganisations getAuthor(String authorId) {
        String whereClause = String.format("%s=?", authorIdColumn);
        String[] whereArgs = new String[]{authorId};
        Cursor cursor = getDatabase().query(tableName, columns, whereClause, whereArgs, null, null, null);

        // The finally block closes the cursor on every path: the duplicate throw and both returns.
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
     * Parsing comes first, so malformed JSON is rejected before anything is written. The raw
     * string, not the parsed object, is what gets stored.
     */
    public final AuthorOrganisations saveAuthorOrganisations(String authorId, String organisationsJson) {
        try {
            AuthorOrganisations organisations = new AuthorOrganisations(JsonParser.INSTANCE.parseArray(organisationsJson));
            ContentValues values = new ContentValues();
            values.put(authorIdColumn, authorId);
            values.put(valueColumn, organisationsJson);
            // An existing author row is updated in place; otherwise a new row is inserted. Either
            // way the row keeps one value per author.
            if (hasAuthor(authorId)) {
                Log.d("AuthorsRepository", "Updating Author Organisations: " + authorId);
                String whereClause = authorIdColumn + "=?";
                getDatabase().update(tableName, values, whereClause, new String[]{authorId});
                Log.d("AuthorsRepository", "Updated Author Organsiations: " + authorId);
            } else {
                Log.d("AuthorsRepository", "Creating Author : " + authorId);
                getDatabase().insert(tableName, null, values);
                Log.d("AuthorsRepository", "Created Author : " + authorId);
            }
            return organisations;
        } catch (Exception e) {
            Log.e("AuthorsRepository", "Error When Creating/Updating Authors" + organisationsJson, e);
            throw new RuntimeException(e);
        }
    }

    private static String tableName = "author_organisations";
    private static String idColumn = "id";
    private static String authorIdColumn = "author_id";
    private static String valueColumn = "value";
    /**
     * Order matters: getAuthor reads the JSON at index 2, which must stay valueColumn.
     */
    private static final String[] columns = new String[]{idColumn, authorIdColumn, valueColumn};
}
