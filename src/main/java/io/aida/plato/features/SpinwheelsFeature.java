/*
 * Loads SpinWheel items through SpinWheelRepository. Only the endpoint name "spinwheels" is set
 * here; URL building and loading come from DataLoader.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.SpinWheel;
import io.aida.plato.repository.SpinWheelRepository;

public final class SpinwheelsFeature extends DataLoader<SpinWheel> {

    public SpinwheelsFeature(Context context, String featureId, Level level) {
        super(context, featureId, level, new SpinWheelRepository(context, featureId, level));
    }

    @Override
    protected String endpoint() {
        return "spinwheels";
    }
}
