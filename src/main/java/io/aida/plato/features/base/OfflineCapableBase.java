/*
 * Submits items of the signed-in user under two flags. When canSubmit is false, the item is only
 * saved and success is reported at once with null. When canSubmit is true, the item's JSON fields
 * go to createItemUrl. With saveFirst the item is saved before sending; otherwise it is saved only
 * after a successful reply, and the reply body goes to the callback. Without a user nothing is
 * saved or sent.
 */
package io.aida.plato.features.base;

import android.content.Context;

import com.koushikdutta.ion.builder.Builders;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.LevelKeyedRepository;
import io.aida.plato.features.Callback;
import io.aida.plato.features.UserLoader;
import io.aida.plato.models.Item;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;
import io.aida.plato.util.json.JsonParser;

import org.json.JSONObject;

import java.util.List;

/**
 * Items of the signed-in user kept in one stored list per feature (V, a list of T). A feature
 * that can submit sends an item's fields to its item URL and keeps the item once the server has
 * it, or before sending when it saves first; one that cannot submit only keeps it on the device.
 * With no signed-in user nothing is stored or sent.
 */
public abstract class OfflineCapableBase<T extends Item, V extends List<T>> {

    private final Context context;
    private final String featureId;
    private final Level level;
    private final LevelKeyedRepository<T, V> repository;
    /**
     * When canSubmit is false every item stays local, and saveFirst has an effect only when
     * canSubmit is true.
     */
    private final boolean canSubmit;
    private final boolean saveFirst;
    private final UserLoader session;

    public OfflineCapableBase(Context context, String featureId, Level level, LevelKeyedRepository<T, V> repository,
                              boolean canSubmit, boolean saveFirst) {
        this.context = context;
        this.featureId = featureId;
        this.level = level;
        this.repository = repository;
        this.canSubmit = canSubmit;
        this.saveFirst = saveFirst;
        this.session = new UserLoader(context, level);
    }

    /** Where the item with this id is sent. */
    public abstract String createItemUrl(String itemId);

    public void submit(final T item, final Callback<String> callback) {
        // The user check runs before any save, so no item is stored without a user.
        if (session.getUser() == null) {
            callback.onFailure();
            return;
        }
        // The item is saved here in two cases: saveFirst, where it is kept even if the upload then
        // fails, or no upload at all. With canSubmit true and saveFirst false this step is skipped
        // and the save happens in onSuccess instead.
        if (saveFirst || !canSubmit) {
            repository.save(item);
        }
        if (!canSubmit) {
            // No request is made, so null is passed where a reply body would go.
            callback.onSuccess(null);
            return;
        }
        // The user is read from the store again here rather than reused from the check above.
        Builders.Any.B request = HttpRequestBuilder.create(context.getApplicationContext(), level, session.getUser())
                .load(createItemUrl(item.getItemId()));
        JSONObject fields = JsonParser.INSTANCE.parse(item.toString());
        HttpRequestBuilder.putFields(request, fields);
        request.asString().withResponse().setCallback(new JsonResponseCallback(level) {
            @Override
            protected void onSuccess(String body) {
                // Without saveFirst, the item is saved only once the server accepts it, so a
                // failed upload leaves nothing stored. With saveFirst the item was already saved,
                // so it is not saved twice.
                if (!saveFirst) {
                    repository.save(item);
                }
                callback.onSuccess(body);
            }

            @Override
            protected void onFailure(int code, String message) {
                // With saveFirst the item stays saved even though the upload failed; otherwise
                // nothing was stored.
                callback.onFailure();
            }
        });
    }

    /** Whether this feature sends its items to the server. */
    public final boolean canSubmit() {
        return canSubmit;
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

    protected final LevelKeyedRepository<T, V> getRepository() {
        return repository;
    }

    /** The signed-in user of the level. */
    protected final UserLoader getSession() {
        return session;
    }
}
