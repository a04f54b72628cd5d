/*
 * Loads Faq items through FaqRepository. Only the endpoint name "faqs" is set here; URL building
 * and loading come from DataLoader.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.Faq;
import io.aida.plato.repository.FaqRepository;

public final class FaqsFeature extends DataLoader<Faq> {

    public FaqsFeature(Context context, String featureId, Level level) {
        super(context, featureId, level, new FaqRepository(context, featureId, level));
    }

    @Override
    protected String endpoint() {
        return "faqs";
    }
}
