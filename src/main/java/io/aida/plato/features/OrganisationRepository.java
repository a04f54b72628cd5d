/*
 * Gets the current organisation for a level from an in-memory cache, a local store or the server,
 * and fetches sub-organisations by code. getCurrentOrganisation and fetchCurrentOrganisation share
 * OrganisationMemoryCache, keyed by level id. fetchCurrentOrganisation and refreshOrganisation
 * both write to the store through readOrganisation, which wraps each save in a transaction.
 * fetchSubOrganisation parses its response through OrganisationCallback and touches neither the
 * store nor the memory cache.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.Organisation;
import io.aida.plato.models.User;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;

public final class OrganisationRepository {

    /**
     * A store-backed repository with the same simple name in another package; it supplies load,
     * save, exists and the transaction calls used below.
     */
    private final io.aida.plato.repository.OrganisationRepository organisationCache;
    private final Context context;
    private final Level level;
    private final UserLoader userSession;

    public OrganisationRepository(Context context, Level level) {
        this.context = context;
        this.level = level;
        organisationCache = new io.aida.plato.repository.OrganisationRepository(this.context, this.level);
        userSession = new UserLoader(this.context, this.level);
    }

    public final Organisation getCurrentOrganisation() {
        // Served from the in-memory cache when present, else loaded from the store and cached.
        OrganisationMemoryCache organisationMemoryCache = OrganisationMemoryCache.instance.get();
        Organisation organisation = organisationMemoryCache.get(
                level.getLevelId());
        if (organisation != null) {
            return organisation;
        } else {
            Organisation stored = organisationCache.load();
            // The loaded value is cached under the same level id the lookup above used.
            organisationMemoryCache.put(level.getLevelId(), stored);
            return stored;
        }
    }

    /**
     * Requests the level's organisation URL as the session user; failures reach the caller as
     * onFailure with the code and message dropped.
     */
    public final void fetchCurrentOrganisation(final Callback<Organisation> callback) {
        String organisationUrl = level.getOrganisationUrl();
        User user = userSession.getUser();
        HttpRequestBuilder.create(
                context.getApplicationContext(), level, user)
                .load(organisationUrl)
                .asString()
                .withResponse()
                .setCallback(new JsonResponseCallback(level) {
                    @Override
                    protected void onFailure(int code, String message) {
                        callback.onFailure();
                    }

                    @Override
                    protected void onSuccess(final String body) {
                        f.a.a.a_2.d_2 platoTasks = new f.a.a.a_2.d_2();
                        // The first task saves the body to the store through readOrganisation and
                        // returns the saved Organisation. The second caches its argument in memory
                        // under the level id and then calls onSuccess.
                        platoTasks.a(new f.a.a.a_2.c_2<Organisation>() {
                            @Override
                            public final Organisation a() {
                                return readOrganisation(body);
                            }
                        });
                        platoTasks.a(new f.a.a.a_2.e_2<Organisation>() {
                            @Override
                            public void a(Organisation asyncResult) {
                                // Cached under the level id that getCurrentOrganisation reads.
                                OrganisationMemoryCache.instance.get().put(level.getLevelId(), asyncResult);
                                callback.onSuccess(asyncResult);
                            }
                        });
                        platoTasks.a().b();
                    }
                });
    }

    /**
     * code is appended after "sub_organisations/", so code "x1" builds from
     * "sub_organisations/x1". The parsed result is neither saved to the store nor cached in
     * memory.
     */
    public final void fetchSubOrganisation(String code, Callback<Organisation> callback) {
        String createUpdateUrl = level.createUpdateUrl("sub_organisations/" + code);
        User user = userSession.getUser();
        HttpRequestBuilder.create(
                context.getApplicationContext(), level, user)
                .load(createUpdateUrl)
                .asString()
                .withResponse()
                .setCallback(new OrganisationCallback(this, callback, level));
    }

    /**
     * Answers from the store's exists() alone; the memory cache is not checked.
     */
    public final boolean isCached() {
        return organisationCache.exists();
    }

    /**
     * Saves the organisation's string form back to the store through readOrganisation. The
     * returned Organisation is discarded and the memory cache is not updated.
     */
    public final void refreshOrganisation(Organisation organisation) {
        readOrganisation(organisation.toString());
    }

    /**
     * Commits only if save returns without throwing. The finally ends the transaction either way,
     * so an exception leaves it uncommitted.
     */
    private final Organisation readOrganisation(String fetchedJsonObject) {
        try {
            organisationCache.beginTransaction();
            Organisation organisation = organisationCache.save(fetchedJsonObject);
            organisationCache.setTransactionSuccessful();
            return organisation;
        } finally {
            organisationCache.endTransaction();
        }
    }
}
