/*
 * Maps CountdownTimer objects to the "countdown_timers" table for one feature id and Level; stored
 * JSON goes through the shared JsonParser singleton, and an empty CountdownTimer is the fallback.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.CountdownTimer;

public final class CountdownTimerRepository extends FeatureLevelRepository<CountdownTimer> {
    @Override
    public CountdownTimer parse(String json) {
        // This uses the strict parse variant, not parseLenient.
        return new CountdownTimer(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected CountdownTimer createDefault() {
        return new CountdownTimer();
    }

    @Override
    protected String getFeatureTableName() {
        return "countdown_timers";
    }

    public CountdownTimerRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
