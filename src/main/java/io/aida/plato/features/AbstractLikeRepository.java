/*
 * Sends like and unlike requests for an item on behalf of the signed-in user, and subclasses
 * supply only the two target URLs. Both public methods follow the same path. They read the user
 * from the session and build the subclass URL from the item id. They post the user's id as the
 * multipart field "user" and hand the response string to the caller's callback. Nothing is stored
 * locally.
 */
package io.aida.plato.features;

import android.content.Context;

import com.koushikdutta.ion.builder.Builders;

import io.aida.plato.Level;
import io.aida.plato.features.base.ItemLikeBase;
import io.aida.plato.models.CommentUpvote;
import io.aida.plato.models.Likable;
import io.aida.plato.models.User;
import io.aida.plato.feature.repository.DirtyUserRepository;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;

/**
 * Fixes the base type to CommentUpvote, so the local repository passed in must hold that model.
 */
public abstract class AbstractLikeRepository extends ItemLikeBase<CommentUpvote> {

    public AbstractLikeRepository(Context context, Level level, DirtyUserRepository<CommentUpvote> upVoteRepository) {
        super(context, level, upVoteRepository);
    }

    /**
     * Returns the URL that like posts to, called with the likable's id each time like runs.
     */
    protected abstract String createLikeUrl(String itemId);

    /**
     * Counterpart of createLikeUrl used by unlike, and it receives the same item id.
     */
    protected abstract String createUnlikeUrl(String itemId);

    /**
     * With no logged-in user, onFailure is called and no request is sent.
     */
    public final void like(Likable likable, final Callback<String> callback) {
        User authUser = getSession().getUser();
        if (authUser == null) {
            callback.onFailure();
            return;
        }
        String likeUrl = createLikeUrl(likable.getId());
        Builders.Any.B request = HttpRequestBuilder.create(getContext().getApplicationContext(), getLevel(), authUser).load(likeUrl);
        // The server learns the acting user only from this field, so both methods set it the same
        // way.
        request.setMultipartParameter("user", authUser.getId());
        request.asString().withResponse().setCallback(new JsonResponseCallback(getLevel()) {
            @Override protected void onSuccess(String result) {
                // The response body is passed on as a string, unparsed.
                callback.onSuccess(result);
            }

            @Override protected void onFailure(int code, String message) {
                // Any failure collapses to onFailure. The status code and message are dropped.
                callback.onFailure();
            }
        });
    }

    public final void unlike(Likable likable, final Callback<String> callback) {
        User authUser = getSession().getUser();
        // Same guard as like: onFailure is called and no request is made without a user.
        if (authUser == null) {
            callback.onFailure();
            return;
        }
        String unLikeUrl = createUnlikeUrl(likable.getId());
        Builders.Any.B request = HttpRequestBuilder.create(getContext().getApplicationContext(), getLevel(), authUser).load(unLikeUrl);
        request.setMultipartParameter("user", authUser.getId());
        request.asString().withResponse().setCallback(new JsonResponseCallback(getLevel()) {
            @Override protected void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override protected void onFailure(int code, String message) {
                callback.onFailure();
            }
        });
    }
}
