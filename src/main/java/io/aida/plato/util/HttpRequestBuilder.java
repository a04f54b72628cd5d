package io.aida.plato.util;

import android.content.Context;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.MultipartBodyBuilder;

import io.aida.plato.Level;
import io.aida.plato.models.User;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Starts the app's requests to its server through Ion, signed with the user's access token when
 * there is a user.
 */
public final class HttpRequestBuilder {

    private final Context context;
    private final User user;

    private HttpRequestBuilder(Context context, User user) {
        this.context = context;
        this.user = user;
    }

    public static HttpRequestBuilder create(Context context, Level level, User user) {
        return new HttpRequestBuilder(context, user);
    }

    /**
     * A GET, which Ion sends as a POST once a body part is set.
     */
    public Builders.Any.B load(String url) {
        return sign(Ion.with(context).load(url));
    }

    /**
     * A PUT.
     */
    public Builders.Any.B put(String url) {
        return sign(Ion.with(context).load("PUT", url));
    }

    public Builders.Any.B delete(String url) {
        return sign(Ion.with(context).load("DELETE", url));
    }

    /** Sends each top-level field of the JSON object as a form field, nested values as their JSON text. */
    public static void putFields(MultipartBodyBuilder<?> request, JSONObject fields) {
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            request.setMultipartParameter(key, fields.optString(key));
        }
    }

    private Builders.Any.B sign(Builders.Any.B request) {
        String token = user == null ? null : user.getAccessToken();
        return StringUtils.isBlank(token) ? request : request.setHeader("Authorization", "Bearer " + token);
    }
}
