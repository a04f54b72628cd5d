/*
 * Finds the user signed in at a level, and signs a user in. getUser maps the level to a stored
 * user id through LevelLabels and reads that user from UserRepository. load calls the "me" URL
 * with a User that carries only the new access token. It then merges the returned profile with the
 * tokens and expiry, stores the result, records its id as the level's user and reports it. A
 * failure reports only the status code and stores nothing.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.models.User;
import io.aida.plato.repository.UserRepository;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;
import io.aida.plato.util.json.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The signed-in user of a level: read from the store, or fetched from the server with the tokens
 * of a sign-in and stored together with them.
 */
public final class UserLoader {

    private final Context context;
    private final Level level;

    public UserLoader(Context context, Level level) {
        this.context = context;
        this.level = level;
    }

    /** The user signed in at this level, or null. */
    public User getUser() {
        // No id recorded for this level means nobody is signed in, and the repository is then not
        // queried.
        String userId = LevelLabels.INSTANCE.forLevel(context, level);
        return userId == null ? null : new UserRepository(context).getUser(userId);
    }

    public void load(final String idToken, final String accessToken, final String refreshToken, final Date expiry,
                     final LoadCallback<User> callback) {
        User signing;
        try {
            // The request builder takes a User, so the fresh access token is wrapped in one that
            // holds nothing else.
            signing = new User(new JSONObject().put("access_token", accessToken));
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, and a fixed key with a string
            // value is neither.
            throw new IllegalStateException(e);
        }
        HttpRequestBuilder.create(context.getApplicationContext(), level, signing)
                .load(level.createUpdateUrl("me"))
                .asString()
                .withResponse()
                .setCallback(new JsonResponseCallback(level) {
                    @Override
                    protected void onSuccess(String body) {
                        JSONObject json = JsonParser.INSTANCE.parse(body);
                        // A new formatter is made for each reply because SimpleDateFormat keeps
                        // mutable state. The UTC zone makes the literal 'Z' true: an expiry at
                        // 14:30 on a UTC+2 device is written with time 12:30:00Z.
                        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
                        try {
                            // The server's profile fields are kept and the four token fields are
                            // added or overwritten. Putting null removes the key, so a null expiry
                            // leaves no "expires_at" at all.
                            json.put("id_token", idToken).put("access_token", accessToken)
                                    .put("refresh_token", refreshToken).put("expires_at", expiry == null ? null : iso.format(expiry));
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                        // The user is saved before its id is recorded for the level, so the
                        // recorded id points at a stored user.
                        User user = new UserRepository(context).saveUser(json.toString());
                        LevelLabels.INSTANCE.setUser(context, level, user.getId());
                        // Success always reports 200, whatever status the reply actually had.
                        callback.onResult(true, HttpURLConnection.HTTP_OK, user);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // Nothing is stored or recorded on failure, so an earlier sign-in at this
                        // level stays in place.
                        callback.onError(code);
                    }
                });
    }
}
