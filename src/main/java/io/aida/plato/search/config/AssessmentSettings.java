/*
 * Reads assessment list options from a feature config. A null config is replaced by an empty one,
 * so each getter then returns its default: search shown, autoload and app creation off.
 */
package io.aida.plato.search.config;

import io.aida.plato.models.FeatureConfig;

import org.json.JSONObject;

public final class AssessmentSettings {

    private FeatureConfig settings;

    public AssessmentSettings(FeatureConfig settings) {
        if (settings == null) {
            this.settings = new FeatureConfig(new JSONObject());
        } else
            this.settings = settings;
    }

    public boolean isAutoloadFirst() {
        return settings.getBoolean("autoload_first", false);
    }
    public boolean canCreateApp(){
        return settings.getBoolean("can_create_app", false);
    }

    public boolean isShowSearch() {
        return settings.getBoolean("show_search", true);
    }

}
