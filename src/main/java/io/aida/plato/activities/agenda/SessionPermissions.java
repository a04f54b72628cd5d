/*
 * Reads session feature switches from a FeatureConfig, passing each key a default: questions,
 * ratings, RSVP, search and notes default to true, while post-session ratings default to false.
 * Each getter throws a NullPointerException if the config returns null instead of a Boolean.
 */
package io.aida.plato.activities.agenda;

import io.aida.plato.models.FeatureConfig;

public final class SessionPermissions {

    private FeatureConfig config;

    public SessionPermissions(FeatureConfig config) {
        this.config = config;
    }

    public final boolean isQuestionsAllowed() {
        Boolean value = config.getBoolean("allow_questions", true);
        if (value == null) {
            throw null;
        }
        return value;
    }

    public final boolean isRatingsPostSessionAllowed() {
        // Unlike every other flag here, this one falls back to false, so post-session ratings stay
        // off unless the config enables them.
        Boolean value = config.getBoolean("allow_ratings_post_session", false);
        if (value == null) {
            throw null;
        }
        return value;
    }

    public final boolean isRatingsAllowed() {
        Boolean value = config.getBoolean("allow_ratings", true);
        if (value == null) {
            throw null;
        }
        return value;
    }

    public final boolean isRsvpAllowed() {
        Boolean value = config.getBoolean("allow_rsvp", true);
        if (value == null) {
            throw null;
        }
        return value;
    }

    public final boolean isSearchEnabled() {
        Boolean value = config.getBoolean("search_enabled", true);
        if (value == null) {
            throw null;
        }
        return value;
    }

    public final boolean isNotesAllowed() {
        Boolean value = config.getBoolean("allow_notes", true);
        if (value == null) {
            throw null;
        }
        return value;
    }
}
