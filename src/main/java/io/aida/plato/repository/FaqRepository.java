/*
 * Stores and parses a feature's Faq value; "faqs" is created as a feature table, keyed by
 * organisation and feature.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Faq;

/**
 * Keeps Faq values in "faqs" for one feature and level.
 */
public final class FaqRepository extends FeatureLevelRepository<Faq> {

    public FaqRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    protected String getFeatureTableName() {
        return "faqs";
    }

    @Override
    public Faq parse(String json) {
        // The stored text is a single JSON object, parsed and then wrapped in a Faq.
        return new Faq(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected Faq createDefault() {
        // A new empty Faq on every call, so no caller shares one default.
        return new Faq();
    }
}
