/*
 * Builds a request to the feature's "unread" update URL for the signed-in user of the level, turns
 * the given JSON text into request fields and sends it. The reply reaches a callback whose two
 * branches are empty, so the caller hears nothing back.
 */
package io.aida.plato.features;

import android.content.Context;

import com.koushikdutta.ion.builder.Builders;

import io.aida.plato.Level;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;
import io.aida.plato.util.json.JsonParser;

import org.json.JSONObject;


/**
 * Sends the user's unread flag of a feature to the server.
 */
public final class UnreadFlagRequest {

    private final Context context;
    private final String featureId;
    private final Level level;

    public UnreadFlagRequest(Context context, String featureId, Level level) {
        this.context = context;
        this.featureId = featureId;
        this.level = level;
    }

    /** Sends each field of the JSON object, such as {"unread": false}. */
    public void update(String json) {
        // The user is read from the store on each call and is null when nobody is signed in at
        // this level. The URL is built from featureId and the "unread" segment.
        Builders.Any.B request = HttpRequestBuilder.create(context.getApplicationContext(), level,
                new UserLoader(context, level).getUser()).load(level.createUpdateUrl(featureId, "unread"));
        // Fields are added before asString starts the request, so they go out with it.
        JSONObject fields = JsonParser.INSTANCE.parse(json);
        HttpRequestBuilder.putFields(request, fields);
        request.asString().withResponse().setCallback(new JsonResponseCallback(level) {
            @Override
            protected void onSuccess(String body) {
            }

            @Override
            protected void onFailure(int code, String message) {
            }
        });
    }
}
