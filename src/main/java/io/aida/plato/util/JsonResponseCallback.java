package io.aida.plato.util;

import android.util.Log;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import io.aida.plato.Level;

/**
 * Ion's callback for a request of a level answered as text: a 2xx answer goes to onSuccess with
 * the body, anything else to onFailure with the HTTP code (0 when no answer came) and a message.
 */
public abstract class JsonResponseCallback implements FutureCallback<Response<String>> {

    private final Level level;

    public JsonResponseCallback(Level level) {
        this.level = level;
    }

    @Override
    public final void onCompleted(Exception e, Response<String> response) {
        Exception error = e != null ? e : response.getException();
        if (error != null) {
            Log.w("JsonResponseCallback", "No answer for level " + level.getLevelId(), error);
            onFailure(0, error.getMessage());
            return;
        }
        int code = response.getHeaders().code();
        if (code >= 200 && code < 300) {
            onSuccess(response.getResult());
        } else {
            onFailure(code, response.getResult());
        }
    }

    protected abstract void onSuccess(String body);

    protected abstract void onFailure(int code, String message);
}
