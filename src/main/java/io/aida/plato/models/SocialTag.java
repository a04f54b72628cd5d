/*
 * Wraps a feature's social tags and supplies a default for when none are stored.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The social tags of a feature.
 */
public class SocialTag extends Item {

    public static final Companion Companion = new Companion();

    public SocialTag(JSONObject json) {
        super(json);
    }

    public static final class Companion {
        private Companion() {
        }

        /** The tags when none are stored. */
        public SocialTag getDefault() {
            // Builds a new instance over a fresh empty object on every call, so callers never
            // share one default.
            return new SocialTag(new JSONObject());
        }
    }
}
