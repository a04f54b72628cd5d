/*
 * Records a data point for the level's signed-in user. The point is first written to the user's
 * local store as not yet synced. It is then posted as form fields to the level's data_points
 * update URL and marked clean when the server accepts it. The store is written before the request,
 * so the point is kept on the device whatever the response.
 */
package io.aida.plato.features;

import android.content.Context;

import com.koushikdutta.ion.builder.Builders;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.models.DataPoint;
import io.aida.plato.repository.DataPointRepository;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;
import io.aida.plato.util.json.JsonParser;

import org.json.JSONObject;


/**
 * Records what the signed-in user does: each data point is stored unsynced, sent to the server
 * and marked clean once the server has it. Nothing is recorded without a user.
 */
public final class AnalyticsService {

    private final Context context;
    private final Level level;

    public AnalyticsService(Context context, Level level) {
        this.context = context;
        this.level = level;
    }

    public void track(final DataPoint dataPoint) {
        // The level's user label is used as the user id; with none, nothing is stored and no
        // request is made.
        String userId = LevelLabels.INSTANCE.forLevel(context, level);
        if (userId == null) {
            return;
        }
        final DataPointRepository store = new DataPointRepository(context, level, userId);
        store.save(dataPoint, false);
        Builders.Any.B request = HttpRequestBuilder.create(context.getApplicationContext(), level,
                new UserLoader(context, level).getUser()).load(level.createUpdateUrl("data_points"));
        // The data point's string form is parsed back to JSON so that putFields can copy its
        // top-level keys into the request.
        JSONObject json = JsonParser.INSTANCE.parse(dataPoint.toString());
        HttpRequestBuilder.putFields(request, json);
        request.asString().withResponse().setCallback(new JsonResponseCallback(level) {
            @Override
            protected void onSuccess(String body) {
                // Clears the flag on the same point saved above; the store object stays reachable
                // through this callback after track returns.
                store.markClean(dataPoint);
            }

            @Override
            protected void onFailure(int code, String message) {
            }
        });
    }
}
