/*
 * Supplies comment and like-list URLs for private messages, which carry no feature id. The local
 * like repository gets an empty feature id, and each URL is built without one. Liking and unliking
 * a private message throw a RuntimeException.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;

public final class PrivateMessageRepository extends ItemUrlBase {

    public PrivateMessageRepository(Context context, Level level) {
        super(context, level, new io.aida.plato.repository.PrivateMessageLikeRepository(context, level, LevelLabels.INSTANCE.forLevel(context, level), ""));
    }

    @Override protected String commentsUrl(String itemId) {
        return getLevel().createUpdateUrl(String.format("private_messages/%s/comments", itemId));
    }

    @Override protected String likesUrl(String itemId) {
        return getLevel().createUpdateUrl(String.format("private_messages/%s/likes", itemId));
    }

    @Override protected String likeUrl(String itemId) {
        throw new RuntimeException("Not valid for private message");
    }

    @Override protected String commentUrl(String itemId) {
        // Singular "comment" path, unlike the plural one in commentsUrl.
        return getLevel().createUpdateUrl(String.format("private_messages/%s/comment", itemId));
    }

    @Override protected String unlikeUrl(String itemId) {
        throw new RuntimeException("Not valid for private message");
    }
}
