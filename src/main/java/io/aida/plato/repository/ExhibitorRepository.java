/*
 * Keeps Exhibitor records in "exhibitors" under FeatureLevelRepository; stored JSON is parsed
 * strictly into an Exhibitor, and a new Exhibitor serves when a default is needed.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Exhibitor;

public final class ExhibitorRepository extends FeatureLevelRepository<Exhibitor> {
    @Override
    public Exhibitor parse(String json) {
        return new Exhibitor(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected Exhibitor createDefault() {
        return new Exhibitor();
    }

    @Override
    protected String getFeatureTableName() {
        // A literal name, so it stays the same for every Level.
        return "exhibitors";
    }

    public ExhibitorRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
