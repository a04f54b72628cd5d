/*
 * Wraps a feature's FeatureConfig and answers four display switches, each read as a boolean key
 * with its own default. A null config is replaced by one built over an empty JSONObject, so the
 * settings field is never null after construction.
 */
package io.aida.plato.activities.blog;

import io.aida.plato.models.FeatureConfig;

import org.json.JSONObject;

public final class BlogOptions {
    private FeatureConfig settings;

    public BlogOptions(FeatureConfig settings) {
        if (settings == null) {
            settings = new FeatureConfig(new JSONObject());
        }

        this.settings = settings;
    }

    /**
     * Reads "show_comments" with a default of true; a null result throws a NullPointerException.
     */
    public final boolean showComments() {
        FeatureConfig config = settings;
        if (config == null) {
            throw null;
        } else {
            Boolean value = config.getBoolean("show_comments", true);
            if (value == null) {
                throw null;
            } else {
                return value;
            }
        }
    }

    /**
     * Reads "show_likes" with a default of true.
     */
    public final boolean showLikes() {
        FeatureConfig config = settings;
        if (config == null) {
            throw null;
        } else {
            Boolean value = config.getBoolean("show_likes", true);
            if (value == null) {
                throw null;
            } else {
                return value;
            }
        }
    }

    /**
     * Reads "show_share" with a default of false, unlike comments and likes.
     */
    public final boolean showShare() {
        FeatureConfig config = settings;
        if (config == null) {
            throw null;
        } else {
            Boolean value = config.getBoolean("show_share", false);
            if (value == null) {
                throw null;
            } else {
                return value;
            }
        }
    }

    /**
     * Reads "is_user_blogs_enabled" with a default of false.
     */
    public final boolean isUserBlogsEnabled() {
        FeatureConfig config = settings;
        if (config == null) {
            throw null;
        } else {
            Boolean value = config.getBoolean("is_user_blogs_enabled", false);
            if (value == null) {
                throw null;
            } else {
                return value;
            }
        }
    }
}
