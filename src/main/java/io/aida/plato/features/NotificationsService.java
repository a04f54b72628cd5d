/*
 * Sends notification requests for one level as the user from UserLoader. It can list notifications
 * filtered by publish state, publish one notification, or post a new text notification with an
 * optional image. Each method checks for a user first; when there is none it reports onFailure at
 * once and builds no request. Responses go through JsonResponseCallback subclasses, and failures
 * reach the caller as onFailure with the code and message dropped. Listing hands parsing to
 * NotificationListCallback, while publish and post report true on success without reading the
 * body.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.NotificationList;
import io.aida.plato.models.User;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;
import io.aida.plato.util.StringUtils;

import com.koushikdutta.ion.builder.Builders;

import java.io.File;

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
     * Lists notifications filtered by is_published. A null published throws only after a user is found,
     * so with no user the caller gets onFailure instead.
     */
    public final void listNotifications(Boolean published, final Callback<NotificationList> callback) {
        User user = this.userSession.getUser();
        if (user == null) {
            callback.onFailure();
            return;
        }
        Builders.Any.B requestBuilder = HttpRequestBuilder.create(this.context.getApplicationContext(), this.level, user)
                .load(this.level.createUpdateUrl("notifications"));
        if (published == null) {
            throw new NullPointerException();
        }
        // true is sent as is_published=true and false as is_published=false.
        requestBuilder.addQuery("is_published", String.valueOf(published.booleanValue()));
        requestBuilder.asString()
                .withResponse()
                .setCallback(new NotificationListCallback(this, callback, this.level));
    }

    public final void publish(String id, final Callback<Boolean> callback) {
        User user = this.userSession.getUser();
        if (user == null) {
            callback.onFailure();
            return;
        }

        Builders.Any.B requestBuilder = HttpRequestBuilder.create(this.context.getApplicationContext(), this.level, user)
                .load(this.level.createUpdateUrl(String.format("notifications/%s/publish", id)));
        // The id is sent twice: once in the URL path and once as a multipart parameter.
        requestBuilder.setMultipartParameter("id", id);
        requestBuilder
                .asString()
                .withResponse()
                .setCallback(new JsonResponseCallback(this.level) {
                    @Override
                    protected void onFailure(int code, String message) {
                        callback.onFailure();
                    }

                    @Override
                    protected void onSuccess(String body) {
                        // The body is not read; any response that reaches onSuccess counts as
                        // published.
                        callback.onSuccess(true);
                    }
                });
    }

    public final void postNotification(String notification, File file, final Callback<Boolean> callback) {
        // Blank text fails before the user lookup, so no request is built. Other text is trimmed
        // when sent, so "  hi " goes out as "hi".
        if (StringUtils.isBlank(notification)) {
            callback.onFailure();
            return;
        }
        User user = this.userSession.getUser();
        if (user == null) {
            callback.onFailure();
            return;
        }

        Builders.Any.B requestBuilder = HttpRequestBuilder.create(this.context.getApplicationContext(), this.level, user)
                .load(this.level.createUpdateUrl("notifications/crublish"));
        requestBuilder.setMultipartParameter("text", notification.trim());
        requestBuilder.setMultipartParameter("access_level", String.valueOf(0));
        // Without a file the request carries only text and access_level. With a file, it is
        // attached under "image" and labelled image/png whatever its real format.
        if (file != null) {
            requestBuilder.setMultipartFile("image", "image/png", file);
        }

        requestBuilder.asString()
                .withResponse()
                .setCallback(new JsonResponseCallback(this.level) {
                    @Override
                    protected void onFailure(int code, String message) {
                        callback.onFailure();
                    }

                    @Override
                    protected void onSuccess(String body) {
                        callback.onSuccess(true);
                    }
                });
    }
}
