/*
 * Reads the presentations feature's settings from its FeatureConfig.
 */
package io.aida.plato.activities.presentations;

import io.aida.plato.models.FeatureConfig;

/**
 * The settings of a presentations feature.
 */
public class PresentationsConfig {

    private final FeatureConfig config;

    public PresentationsConfig(FeatureConfig config) {
        this.config = config;
    }

    /** Whether the feature's presentations can be scheduled onto the agenda. */
    public boolean isEnabled() {
        // A config without the enabled key counts as disabled.
        return config.getBoolean("enabled", false);
    }
}
