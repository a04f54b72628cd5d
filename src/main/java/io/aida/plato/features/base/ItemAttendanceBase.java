/*
 * Keeps per-item records of the signed-in user for one feature and uploads them. submit needs a
 * stored user. It saves the item, lets the subclass schedule a reminder, then sends the item's
 * JSON fields to createItemUrl. Only a successful reply marks the record clean and reports
 * success. load reads the records back from the same repository and returns an empty list when
 * nobody is signed in.
 */
package io.aida.plato.features.base;

import android.content.Context;

import com.koushikdutta.ion.builder.Builders;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.features.Callback;
import io.aida.plato.features.UserLoader;
import io.aida.plato.models.Item;
import io.aida.plato.models.User;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;
import io.aida.plato.util.json.JsonParser;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Records of the signed-in user about the items of a feature (attendances, views, results ...):
 * a record is stored unsynced, its fields are uploaded to the subclass's item URL, and it is
 * marked clean once the server has it. With no signed-in user nothing is stored or sent.
 */
public abstract class ItemAttendanceBase<T extends Item> implements ItemListLoader<T> {

    private final Context context;
    private final String featureId;
    private final Level level;
    private final UserLevelFeatureRepository<T> repository;
    private final UserLoader session;

    public ItemAttendanceBase(Context context, String featureId, Level level, UserLevelFeatureRepository<T> repository) {
        this.context = context;
        this.featureId = featureId;
        this.level = level;
        this.repository = repository;
        this.session = new UserLoader(context, level);
    }

    /** Where the record of the item with this id is uploaded. */
    public abstract String createItemUrl(String itemId);

    /** Called once a record is stored; subclasses set their reminders here. */
    public void scheduleReminder(T item) {
    }

    /**
     * Being final, this method puts every record through the same steps in the same order: store,
     * remind, upload, mark clean.
     */
    public final void submit(final T item, final Callback<T> callback) {
        User user = session.getUser();
        // Without a signed-in user the failure is reported at once, and nothing is stored,
        // scheduled or sent.
        if (user == null) {
            callback.onFailure();
            return;
        }
        // The record is stored before the upload starts, so it stays on the device even if the
        // upload fails. Only markClean below changes its state afterwards.
        repository.save(item, false);
        scheduleReminder(item);
        Builders.Any.B request = HttpRequestBuilder.create(context.getApplicationContext(), level, user)
                .load(createItemUrl(item.getItemId()));
        // item.toString() is parsed as the item's JSON text, and its fields are added to the
        // request.
        JSONObject fields = JsonParser.INSTANCE.parse(item.toString());
        HttpRequestBuilder.putFields(request, fields);
        request.asString().withResponse().setCallback(new JsonResponseCallback(level) {
            @Override
            protected void onSuccess(String body) {
                // The record is marked clean before the callback runs, so a caller that reloads in
                // onSuccess sees the synced state.
                repository.markClean(item);
                callback.onSuccess(item);
            }

            @Override
            protected void onFailure(int code, String message) {
                // On failure the record stays stored and is not marked clean, and the reminder
                // already scheduled is not undone.
                callback.onFailure();
            }
        });
    }

    /** Every stored record of the signed-in user in this feature; none without a user. */
    @Override
    public Iterable<T> load() {
        // With no user the repository is not queried at all.
        return session.getUser() == null ? new ArrayList<T>() : repository.findAllForUser();
    }

    protected final Context getContext() {
        return context;
    }

    protected final String getFeatureId() {
        return featureId;
    }

    protected final Level getLevel() {
        return level;
    }
}
