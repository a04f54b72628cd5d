/*
 * Loads a feature's polls through DataLoader with the polls endpoint, and publishes one poll. The
 * list is narrowed to unpublished polls by appending is_published=false to the URL DataLoader
 * builds. publish posts the poll id to the feature's polls/{id}/publish update URL and reports
 * true on success.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.PollList;
import io.aida.plato.models.User;
import io.aida.plato.repository.PollRepository;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;

import com.koushikdutta.ion.builder.Builders;

/**
 * The unpublished polls of a feature (stored, then the server's), and publishing one of them for
 * the current user of the level. With no user, publish reports onFailure before any request.
 */
public final class PollService extends DataLoader<PollList> {

    public PollService(Context context, String featureId, Level level) {
        super(context, featureId, level, new PollRepository(context, featureId, level));
    }

    @Override protected String urlPrefix() {
        // Empty, so nothing goes before the polls endpoint.
        return "";
    }

    @Override protected String endpoint() {
        return "polls";
    }

    @Override protected String buildUrl(String before, String after) {
        // Appended to whatever URL DataLoader builds from before and after, so every listing,
        // cached or fresh, asks only for unpublished polls.
        return super.buildUrl(before, after) + "&is_published=false";
    }

    /** Marks poll id as published, as NotificationsService.publish does for notifications. */
    public void publish(String id, final Callback<Boolean> callback) {
        User user = getSession().getUser();
        if (user == null) {
            callback.onFailure();
            return;
        }
        Builders.Any.B requestBuilder = HttpRequestBuilder.create(getContext().getApplicationContext(), getLevel(), user)
                .load(getLevel().createUpdateUrl(getFeatureId(), String.format("polls/%s/publish", id)));
        requestBuilder.setMultipartParameter("id", id);
        requestBuilder
                .asString()
                .withResponse()
                .setCallback(new JsonResponseCallback(getLevel()) {
                    @Override
                    protected void onFailure(int code, String message) {
                        callback.onFailure();
                    }

                    @Override
                    protected void onSuccess(String body) {
                        // The body is ignored; success always reaches the caller as true.
                        callback.onSuccess(true);
                    }
                });
    }
}
