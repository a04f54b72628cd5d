package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.Notification3;
import io.aida.plato.models.User;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;
import io.aida.plato.util.StringUtils;

import java.io.File;

/**
 * Lists, publishes and posts notifications for the current user of one level. With no user, every
 * call reports onFailure before any request is built.
 */
public final class NotificationsService {

    private final Context context;
    private final Level level;
    private final UserLoader userSession;

    public NotificationsService(Context context, Level level) {
        this.context = context;
        this.level = level;
        this.userSession = new UserLoader(this.context, this.level);
    }

    /**
     * Lists notifications filtered by is_published. A null show throws only after a user is found,
     * so with no user the caller gets onFailure instead.
     */
    public final void setPublished(Boolean show, final Callback<Notification3> callback) {
        User user = this.userSession.getUser();
        if (user == null) {
            callback.onFailure();
            return;
        }
        f.k.b.t.r_2 requestBuilder = HttpRequestBuilder.create(this.context.getApplicationContext(), this.level, user)
                .loadWithQuery(this.level.createUpdateUrl("notifications"));
        if (show == null) {
            throw new NullPointerException();
        }
        // The filter is sent as the text "true" or "false".
        requestBuilder.b("is_published", String.valueOf(show.booleanValue()));
        ((f.k.b.t.d_2) requestBuilder).b()
                .a()
                .b(new NotificationListCallback(this, callback, this.level));
    }

    /**
     * Marks notification id as published; the id goes both in the path and as a field. Success
     * yields true and the response body is not read.
     */
    public final void publish(String id, final Callback<Boolean> callback) {
        User user = this.userSession.getUser();
        if (user == null) {
            callback.onFailure();
            return;
        }

        f.k.b.t.q_2 requestBuilder = HttpRequestBuilder.create(this.context.getApplicationContext(), this.level, user)
                .load(this.level.createUpdateUrl(String.format("notifications/%s/publish", id)));
        requestBuilder.c("id", id);
        ((f.k.b.t.h_2) requestBuilder)
                .b()
                .a()
                .b(new JsonResponseCallback(this.level) {
                    @Override
                    protected void onFailure(int i, String str) {
                        callback.onFailure();
                    }

                    @Override
                    protected void onSuccess(String str) {
                        callback.onSuccess(true);
                    }
                });
    }

    /**
     * Blank text fails before the user lookup, so no request is made for it.
     */
    public final void postNotification(String notification, File file, final Callback<Boolean> callback) {
        if (StringUtils.isBlank(notification)) {
            callback.onFailure();
            return;
        }
        User user = this.userSession.getUser();
        if (user == null) {
            callback.onFailure();
            return;
        }

        f.k.b.t.q_2 requestBuilder = HttpRequestBuilder.create(this.context.getApplicationContext(), this.level, user)
                .load(this.level.createUpdateUrl("notifications/crublish"));
        // The text is trimmed before sending, and access_level is always 0.
        requestBuilder.c("text", notification.trim());
        requestBuilder.c("access_level", String.valueOf(0));
        f.k.b.t.h_2 multiPartBuilder = (f.k.b.t.h_2) requestBuilder;
        // The image part is optional. It is always labelled image/png, whatever the file holds.
        if (file != null) {
            multiPartBuilder.a("image", "image/png", file);
        }

        multiPartBuilder.b()
                .a()
                .b(new JsonResponseCallback(this.level) {
                    @Override
                    protected void onFailure(int i, String str) {
                        callback.onFailure();
                    }

                    @Override
                    protected void onSuccess(String str) {
                        callback.onSuccess(true);
                    }
                });
    }
}
