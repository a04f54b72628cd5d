/*
 * Lists and searches the users of one group inside a connect entry for a feature. Listing runs
 * through DataLoader with a local ConnectGroupUserRepository. Search skips the loader and sends a
 * direct request, whose body that same repository parses. Both paths use the URL built from
 * endpoint(), which embeds the connect id and the group id.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.ConnectGroupUser;
import io.aida.plato.models.User;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;

import com.koushikdutta.ion.builder.Builders;

public final class ConnectGroupUsersRepository extends DataLoader<ConnectGroupUser> {
    private final String connectId;
    private final String connectGroupId;

    public ConnectGroupUsersRepository(Context context, Level level, String featureId, String connectId, String connectGroupId) {
        super(context, featureId, level, new io.aida.plato.repository.ConnectGroupUserRepository(context, featureId, connectGroupId, level));
        this.connectId = connectId;
        // The group id also keys the local repository, so the stored list and the request URL
        // refer to the same group.
        this.connectGroupId = connectGroupId;
    }

    /**
     * A one-off server search. The result is parsed but never saved, and failures reach onFailure
     * only.
     */
    public final void search(String search, final Callback<ConnectGroupUser> callback) {
        User me = this.getSession().getUser();
        String url = this.getLevel().getRawUrl(this.getFeatureId(), this.endpoint());
        Builders.Any.B request = HttpRequestBuilder.create(this.getContext().getApplicationContext(), this.getLevel(), me).load(url);
        // The search text goes out as the "search" query parameter on the listing URL.
        request.addQuery("search", search);
        request.asString().withResponse().setCallback(new JsonResponseCallback(this.getLevel()) {
            @Override protected void onSuccess(String result) {
                callback.onSuccess(ConnectGroupUsersRepository.this.getRepository().parseSafely(result));
            }

            @Override protected void onFailure(int code, String message) {
                callback.onFailure();
            }
        });
    }

    /**
     * The before and after arguments are ignored, so every load requests the same unpaged URL.
     */
    @Override protected String buildUrl(String before, String after) {
        return this.getLevel().getRawUrl(this.getFeatureId(), this.endpoint());
    }

    @Override protected String endpoint() {
        // Example: connect id "5" and group id "9" give "connect/5/connect_groups/9/users".
        return "connect/" + this.connectId + "/connect_groups/" + this.connectGroupId + "/users";
    }
}
