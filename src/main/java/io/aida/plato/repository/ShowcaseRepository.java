/*
 * Keeps Showcase records in "showcases" under FeatureLevelRepository, rebuilding them from JSON
 * and falling back to an empty Showcase.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Showcase;

public final class ShowcaseRepository extends FeatureLevelRepository<Showcase> {
    @Override
    public Showcase parse(String json) {
        // Strict parse is used; only a few sibling repositories, such as SocialTagRepository, use
        // parseLenient.
        return new Showcase(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected Showcase createDefault() {
        return new Showcase();
    }

    @Override
    protected String getFeatureTableName() {
        return "showcases";
    }

    public ShowcaseRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
