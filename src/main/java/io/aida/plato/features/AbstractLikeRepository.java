package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.ItemLikeBase;
import io.aida.plato.models.CommentUpvote;
import io.aida.plato.models.Likable;
import io.aida.plato.models.User;
import io.aida.plato.feature.repository.DirtyUserRepository;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;

/**
 * Like and unlike requests for the logged-in user. Subclasses supply the two URLs.
 */
public abstract class AbstractLikeRepository extends ItemLikeBase<CommentUpvote> {

    public AbstractLikeRepository(Context context, Level level, DirtyUserRepository<CommentUpvote> upVoteRepository) {
        super(context, level, upVoteRepository);
    }

    protected abstract String createLikeUrl(String itemId);

    protected abstract String createUnlikeUrl(String itemId);

    /**
     * With no logged-in user, onError is called and no request is sent.
     */
    public final void like(Likable likable, final Callback<String> callback) {
        User authUser = getSession().getUser();
        if (authUser == null) {
            callback.onError();
            return;
        }
        String likeUrl = createLikeUrl(likable.getId());
        // The application context is used, so a pending request does not keep the caller's Context
        // reachable.
        f.k.b.t.q_2 request = HttpRequestBuilder.create(getContext().getApplicationContext(), getLevel(), authUser).c(likeUrl);
        // The acting user's id is sent as the "user" form field.
        request.c("user", authUser.getId());
        ((f.k.b.t.h_2) request).b().a().b(new JsonResponseCallback(getLevel()) {
            @Override protected void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override protected void onFailure(int code, String message) {
                // Any failure collapses to onError. The status code and message are dropped.
                callback.onError();
            }
        });
    }

    public final void unlike(Likable likable, final Callback<String> callback) {
        User authUser = getSession().getUser();
        // Same guard as like: onError is called and no request is made without a user.
        if (authUser == null) {
            callback.onError();
            return;
        }
        String unLikeUrl = createUnlikeUrl(likable.getId());
        f.k.b.t.q_2 request = HttpRequestBuilder.create(getContext().getApplicationContext(), getLevel(), authUser).c(unLikeUrl);
        request.c("user", authUser.getId());
        ((f.k.b.t.h_2) request).b().a().b(new JsonResponseCallback(getLevel()) {
            @Override protected void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override protected void onFailure(int code, String message) {
                callback.onError();
            }
        });
    }
}
