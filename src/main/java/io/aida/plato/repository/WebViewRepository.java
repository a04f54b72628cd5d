/*
 * Ties WebView model records to the "web_views" table through FeatureLevelRepository: JSON is
 * parsed strictly into a WebView, and a blank WebView is the default.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.WebView;

/**
 * WebView here is the project's own model class, not the Android widget.
 */
public final class WebViewRepository extends FeatureLevelRepository<WebView> {
    @Override
    public WebView parse(String json) {
        return new WebView(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected WebView createDefault() {
        return new WebView();
    }

    @Override
    protected String getFeatureTableName() {
        return "web_views";
    }

    public WebViewRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
