/*
 * Sends and withdraws the signed-in user's down votes on likable items and keeps a local
 * CommentDownvote record in the inherited repository. downVote writes the record before posting,
 * marked not yet synced, and marks it clean on success. unDownVote leaves the record alone until
 * the server confirms, then deletes it. Both go through send, which needs a user and posts the
 * user id as a multipart field to the subclass's URL. send then passes the response body, or a
 * failure, on to the caller's callback.
 */
package io.aida.plato.features;

import android.content.Context;

import com.koushikdutta.ion.builder.Builders;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.features.base.ItemLikeBase;
import io.aida.plato.models.CommentDownvote;
import io.aida.plato.models.Likable;
import io.aida.plato.models.User;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Down votes of the signed-in user: a vote is stored unsynced, sent as the "user" field to the
 * subclass's URL and marked clean once the server has it; taking it back removes it.
 */
public abstract class FeatureBase extends ItemLikeBase<CommentDownvote> {

    public FeatureBase(Context context, Level level, UserLevelFeatureRepository<CommentDownvote> repository) {
        super(context, level, repository);
    }

    protected abstract String createDownVoteUrl(String itemId);

    protected abstract String createUnDownVoteUrl(String itemId);

    /** With no signed-in user, onFailure is called and nothing is sent. */
    public final void downVote(Likable likable, Callback<String> callback) {
        send(createDownVoteUrl(likable.getId()), likable.getId(), true, callback);
    }

    public final void unDownVote(Likable likable, Callback<String> callback) {
        send(createUnDownVoteUrl(likable.getId()), likable.getId(), false, callback);
    }

    private void send(String url, String itemId, final boolean down, final Callback<String> callback) {
        User user = getSession().getUser();
        if (user == null) {
            callback.onFailure();
            return;
        }
        final CommentDownvote vote;
        try {
            // The record holds only the item id and the user id, so the one built for unDownVote
            // identifies the same record that downVote saved.
            vote = new CommentDownvote(new JSONObject().put("id", itemId).put("user", user.getId()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // Only a down vote is written ahead of the request; an undo changes nothing locally until
        // the server answers.
        if (down) {
            getRepository().save(vote, false);
        }
        Builders.Any.B request = HttpRequestBuilder.create(getContext().getApplicationContext(), getLevel(), user).load(url);
        request.setMultipartParameter("user", user.getId());
        request.asString().withResponse().setCallback(new JsonResponseCallback(getLevel()) {
            @Override
            protected void onSuccess(String body) {
                // The captured flag decides how the local record is settled: marked clean after a
                // down vote, deleted after an undo. The caller hears of success only after that.
                if (down) {
                    getRepository().markClean(vote);
                } else {
                    getRepository().delete(vote);
                }
                callback.onSuccess(body);
            }

            @Override
            protected void onFailure(int code, String message) {
                callback.onFailure();
            }
        });
    }
}
