/*
 * Backs SpinWheel objects with the "spin_wheels" table: JSON text is parsed into a SpinWheel, and
 * an empty SpinWheel is the default.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.SpinWheel;

public final class SpinWheelRepository extends FeatureLevelRepository<SpinWheel> {
    @Override
    public SpinWheel parse(String json) {
        return new SpinWheel(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected SpinWheel createDefault() {
        return new SpinWheel();
    }

    @Override
    protected String getFeatureTableName() {
        return "spin_wheels";
    }

    /**
     * Takes context, featureId, level in that order and keeps nothing besides what the superclass
     * holds.
     */
    public SpinWheelRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
