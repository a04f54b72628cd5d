package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Sessions;

/**
 * Keeps Sessions records in the "sessions" table, scoped by feature id and level.
 */
public final class SessionRepository extends FeatureLevelRepository<Sessions> {
    @Override
    public Sessions parse(String json) {
        return new Sessions(JsonParser.INSTANCE.parse(json));
    }

    /**
     * A blank Sessions serves as the fallback.
     */
    @Override
    protected Sessions createDefault() {
        return new Sessions();
    }

    @Override
    protected String getFeatureTableName() {
        return "sessions";
    }

    public SessionRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
