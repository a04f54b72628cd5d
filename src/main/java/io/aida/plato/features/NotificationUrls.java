/*
 * Builds the level's create/update URLs for a notification's comments, likes, like, comment and
 * unlike actions, with the item id placed after "notifications/". The constructor gives
 * ItemUrlBase a NotificationLikeRepository built with the labels for this context and level. No
 * feature id goes into any of these URLs.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.repository.NotificationLikeRepository;

public final class NotificationUrls extends ItemUrlBase {

    public NotificationUrls(Context context, Level level) {
        super(context, level,
                new NotificationLikeRepository(context, level,
                        LevelLabels.INSTANCE.forLevel(context, level)));
    }

    /**
     * For item 42 this builds from "notifications/42/comments"; the four methods below follow the
     * same pattern with their own last segment.
     */
    @Override
    protected String commentsUrl(String itemId) {
        return getLevel().createUpdateUrl(String.format("notifications/%s/comments", itemId));
    }

    @Override
    protected String likesUrl(String itemId) {
        return getLevel().createUpdateUrl(String.format("notifications/%s/likes", itemId));
    }

    @Override
    protected String likeUrl(String itemId) {
        return getLevel().createUpdateUrl(String.format("notifications/%s/like", itemId));
    }

    @Override
    protected String commentUrl(String itemId) {
        return getLevel().createUpdateUrl(String.format("notifications/%s/comment", itemId));
    }

    @Override
    protected String unlikeUrl(String itemId) {
        return getLevel().createUpdateUrl(String.format("notifications/%s/unlike", itemId));
    }
}
