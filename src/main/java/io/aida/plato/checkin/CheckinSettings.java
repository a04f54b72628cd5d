/*
 * Reads check-in options from a feature config. When the config is null, an empty one takes its
 * place, so every getter falls back to its default.
 */
package io.aida.plato.checkin;

import io.aida.plato.models.FeatureConfig;

import org.json.JSONObject;

public final class CheckinSettings {

    private FeatureConfig settings;

    public CheckinSettings(FeatureConfig settings) {
        if (settings == null) {
            this.settings = new FeatureConfig(new JSONObject());
        } else
            this.settings = settings;
    }

    public boolean canCheckinLocations() {
        return settings.getBoolean("can_checkin_locations", false);
    }

    /**
     * Tracking stays on unless the config sets enable_tracking to false.
     */
    public boolean isTrackingEnabled() {
        return settings.getBoolean("enable_tracking", true);
    }

    public String getPunchInAfterTime() {
        return settings.getString("punch_in_after_time","");
    }

    public String getPunchInBeforeTime() {
        return settings.getString("punch_in_before_time","");
    }

    public String getPunchOutAfterTime() {
        return settings.getString("punch_out_after_time","");
    }

    public String getPunchOutBeforeTime() {
        return settings.getString("punch_out_before_time","");
    }

    /**
     * The frequency is 15 when tracking_frequency is absent.
     */
    public int getTrackingFrequency() {
        return settings.getInt("tracking_frequency", 15);
    }
}
