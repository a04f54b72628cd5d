/*
 * Connects Presentation to FeatureLevelRepository: JSON strings become Presentation objects, a
 * blank Presentation is the default, and rows live in "presentations".
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Presentation;

public final class PresentationRepository extends FeatureLevelRepository<Presentation> {
    @Override
    public Presentation parse(String json) {
        // JsonParser.INSTANCE is the single shared parser object; parse is its strict method,
        // unlike parseLenient.
        return new Presentation(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected Presentation createDefault() {
        return new Presentation();
    }

    @Override
    protected String getFeatureTableName() {
        return "presentations";
    }

    public PresentationRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
