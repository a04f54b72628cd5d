/*
 * Handles one item's likes and comments for the signed-in user at URLs each subclass supplies.
 * like, unlike and comment go through send, which posts the user id, plus the trimmed text for a
 * comment. loadComments and loadLikes go through fetch, a plain request. Both check for a user
 * first. Every response reaches the caller through relay, which also settles the local BlogLike:
 * saved unsynced before a like and marked clean after it, or deleted after an unlike.
 */
package io.aida.plato.features;

import android.content.Context;

import com.koushikdutta.ion.builder.Builders;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.models.BlogLike;
import io.aida.plato.models.User;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Likes and comments of one item for the signed-in user, at the URLs the subclass names. A like
 * is stored unsynced, sent and marked clean; an unlike removes it once the server has it.
 * Every call without a signed-in user ends in onFailure with nothing sent.
 */
public abstract class ItemUrlBase {

    private final Context context;
    private final Level level;
    private final UserLevelFeatureRepository<BlogLike> likes;
    private final UserLoader session;

    public ItemUrlBase(Context context, Level level, UserLevelFeatureRepository<BlogLike> likes) {
        this.context = context;
        this.level = level;
        this.likes = likes;
        // One UserLoader per instance; getUser is asked again on every call, so the user can
        // change between calls.
        this.session = new UserLoader(context, level);
    }

    protected abstract String commentsUrl(String itemId);

    protected abstract String likesUrl(String itemId);

    protected abstract String likeUrl(String itemId);

    protected abstract String commentUrl(String itemId);

    protected abstract String unlikeUrl(String itemId);

    public final void like(String itemId, Callback<String> callback) {
        // A null text marks a like or an unlike; the boolean tells them apart.
        send(likeUrl(itemId), itemId, null, true, callback);
    }

    public final void unlike(String itemId, Callback<String> callback) {
        send(unlikeUrl(itemId), itemId, null, false, callback);
    }

    public final void comment(String itemId, String text, Callback<String> callback) {
        // Non-null text makes send skip the local like record; like is false here, but relay only
        // looks at it when a record exists.
        send(commentUrl(itemId), itemId, text, false, callback);
    }

    /** The item's comments as the server lists them. */
    public final void loadComments(String itemId, Callback<String> callback) {
        fetch(commentsUrl(itemId), callback);
    }

    /** The item's likes as the server lists them. */
    public final void loadLikes(String itemId, Callback<String> callback) {
        fetch(likesUrl(itemId), callback);
    }

    protected final Level getLevel() {
        return level;
    }

    /**
     * Uses relay with no record, so a successful fetch only hands the body on.
     */
    private void fetch(String url, Callback<String> callback) {
        User user = session.getUser();
        if (user == null) {
            callback.onFailure();
            return;
        }
        HttpRequestBuilder.create(context.getApplicationContext(), level, user).load(url)
                .asString().withResponse().setCallback(relay(callback, null, false));
    }

    /** Posts the user (and the comment text) to url; like and unlike also keep the local like. */
    private void send(String url, String itemId, String text, boolean like, Callback<String> callback) {
        User user = session.getUser();
        if (user == null) {
            callback.onFailure();
            return;
        }
        // Stays null for a comment, which tells relay to leave the stored likes alone.
        BlogLike local = null;
        if (text == null) {
            try {
                // Built the same way for like and unlike, from the item id and the user id, so an
                // unlike's record matches the one a like saved.
                local = new BlogLike(new JSONObject().put("id", itemId).put("user", user.getId()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            if (like) {
                likes.save(local, false);
            }
        }
        Builders.Any.B request = HttpRequestBuilder.create(context.getApplicationContext(), level, user).load(url);
        request.setMultipartParameter("user", user.getId());
        if (text != null) {
            // Surrounding whitespace is trimmed before sending; text made only of spaces is still
            // sent, as an empty string.
            request.setMultipartParameter("text", text.trim());
        }
        request.asString().withResponse().setCallback(relay(callback, local, like));
    }

    private JsonResponseCallback relay(final Callback<String> callback, final BlogLike local, final boolean like) {
        return new JsonResponseCallback(level) {
            @Override
            protected void onSuccess(String body) {
                // Record present with like true: mark it clean. Record present with like false, an
                // unlike: delete it. No record, a comment or a fetch: nothing stored changes.
                if (local != null && like) {
                    likes.markClean(local);
                } else if (local != null) {
                    likes.delete(local);
                }
                callback.onSuccess(body);
            }

            @Override
            protected void onFailure(int code, String message) {
                callback.onFailure();
            }
        };
    }
}
