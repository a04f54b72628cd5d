/*
 * Base for loaders that show a feature's cached value and then refresh it from the server. load
 * hands the listener the repository's stored value flagged as cached. observe then requests the
 * newest page from buildUrl with the level's current user. On success the body goes to
 * repository.save and whatever save returns is delivered; on failure the callback hears onFailure
 * and the store is untouched. Subclasses supply endpoint, may override urlPrefix or buildUrl, and
 * share the same context, level, repository and session through the final getters.
 */
package io.aida.plato.features.base;

import android.content.Context;
import android.net.Uri;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.LevelRepository;
import io.aida.plato.features.Callback;
import io.aida.plato.features.LoadListener;
import io.aida.plato.features.UserLoader;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;

/**
 * Loads a feature's value from the server into its store: screens get the stored value first and
 * then the fresh one. Subclasses name the endpoint, and may change the prefix or the whole URL.
 */
public abstract class DataLoader<T> {

    private final Context context;
    private final String featureId;
    private final Level level;
    private final LevelRepository<T> repository;
    private final UserLoader session;

    public DataLoader(Context context, String featureId, Level level, LevelRepository<T> repository) {
        this.context = context;
        this.featureId = featureId;
        this.level = level;
        this.repository = repository;
        // getUser reads the stored sign-in on every call, so a sign-in made after construction is
        // seen by later requests.
        this.session = new UserLoader(context, level);
    }

    /** The feature's path under the prefix, such as "exhibitors". */
    protected abstract String endpoint();

    protected String urlPrefix() {
        // With this default prefix, an endpoint of "exhibitors" gives the path "feeds/exhibitors".
        return "feeds/";
    }

    /** The URL of one page: items before or after the given ids (null for the newest). */
    protected String buildUrl(String before, String after) {
        // Null ids become empty parameters rather than being left out, so buildUrl(null, "42")
        // appends "?before=&after=42". Uri.encode escapes ids that hold reserved characters.
        return getLevel().createUpdateUrl(featureId, urlPrefix() + endpoint())
                + "?before=" + Uri.encode(before == null ? "" : before)
                + "&after=" + Uri.encode(after == null ? "" : after);
    }

    /** Delivers the stored value (cached), then fetches, stores and delivers the server's. */
    public void load(final LoadListener<T> listener) {
        // The cached value is delivered synchronously, before the request is even built. On
        // success the listener therefore gets two deliveries: cached first, then fresh with false.
        listener.deliver(true, repository.load());
        observe(new Callback<T>() {
            @Override
            public void onSuccess(T data) {
                listener.deliver(false, data);
            }

            @Override
            public void onFailure() {
                // After a failure the listener keeps only the cached value it already received.
                listener.onFailure();
            }
        });
    }

    /** Fetches the server's value, stores it and hands it on; a failure leaves the store as it was. */
    public void observe(final Callback<T> callback) {
        // observe always asks for the first page, because it passes null for both ids.
        HttpRequestBuilder.create(context.getApplicationContext(), level, session.getUser())
                .load(buildUrl(null, null))
                .asString()
                .withResponse()
                .setCallback(new JsonResponseCallback(level) {
                    @Override
                    protected void onSuccess(String body) {
                        // The raw body goes to the store, and callers receive the store's return
                        // value, not the body.
                        callback.onSuccess(repository.save(body));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        callback.onFailure();
                    }
                });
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

    protected final LevelRepository<T> getRepository() {
        return repository;
    }

    /** The signed-in user of the level. */
    protected final UserLoader getSession() {
        return session;
    }
}
