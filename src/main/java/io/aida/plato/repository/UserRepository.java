/*
 * Keeps each user's JSON in the "users" table, keyed by user_id. saveUser first parses the JSON
 * into a User only to read its id, then updates the existing row or inserts a new one, storing the
 * raw string unchanged. getUser reads that string back, requires exactly one matching row and
 * rebuilds the User with a lenient parse. Every failure in either method ends in a
 * RuntimeException.
 */
package io.aida.plato.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.User;
import io.aida.plato.feature.repository.DatabaseRepository;

import org.json.JSONObject;

public final class UserRepository extends DatabaseRepository {
    /**
     * The order matters: getUser reads the stored JSON by index 2, so "value" must stay third.
     */
    private static final String[] columns =
            {"id", "user_id", "value"};

    public UserRepository(Context context) {
        super(context);
    }

    private boolean userExists(String userId) {
        // queryNumEntries counts the matching rows; any count above zero means the user is already
        // stored.
        return DatabaseUtils.queryNumEntries(getDatabase(), "users", "user_id=?", new String[]{userId}) > 0;
    }

    public User saveUser(String userJson) {
        try {
            // The org.json constructor is strict here, while getUser parses the stored text with
            // parseLenient.
            User user = new User(new JSONObject(userJson));
            ContentValues values = new ContentValues();

            String userId = user.getId();
            values.put("user_id", userId);
            values.put("value", userJson);

            // An existing row is updated in place rather than duplicated, which keeps the
            // one-row-per-user_id rule that getUser checks.
            if (userExists(userId)) {
                getDatabase().update("users", values, "user_id=?", new String[]{userId});
            } else {
                getDatabase().insert("users", null, values);
            }
            return user;
        } catch (Exception e) {
            Log.e("UsersRepository", "Error When Creating/Updating Users" + userJson, e);
            throw new RuntimeException(e);
        }
    }

    public User getUser(String userId) {

        String clause = String.format("%s=?", "user_id");

        Cursor cursor = getDatabase().query("users", columns, clause,
                new String[]{userId}, null, null, null);

        try {
            // Duplicate rows are reported separately from a missing user, so the two failures give
            // different messages.
            if (cursor.getCount() > 1) {
                throw new RuntimeException("More than one User With the same id found");
            }

            // Zero rows means the user was never saved; this throws rather than returning null.
            if (cursor.getCount() != 1) {
                throw new RuntimeException("Asking for unsaved user, Preferences and DB went out of Sync");
            }

            cursor.moveToFirst();
            // column 2 is "value", the stored user JSON
            String json = cursor.getString(2);
            JSONObject jsonObject = JsonParser.INSTANCE.parseLenient(json);
            return new User(jsonObject);

        } finally {
            // The cursor is closed even when one of the checks above throws.
            cursor.close();
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    static {
        new Companion();
    }
}
