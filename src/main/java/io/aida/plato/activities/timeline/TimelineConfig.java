/*
 * Reads the timeline feature's settings from its FeatureConfig.
 */
package io.aida.plato.activities.timeline;

import io.aida.plato.models.FeatureConfig;

/**
 * The settings of a timeline feature.
 */
public class TimelineConfig {

    private final FeatureConfig config;

    public TimelineConfig(FeatureConfig config) {
        this.config = config;
    }

    /** Whether the timeline opens with a welcome entry. */
    public boolean isWelcomeEnabled() {
        // A config without the welcome_enabled key counts as disabled.
        return config.getBoolean("welcome_enabled", false);
    }
}
