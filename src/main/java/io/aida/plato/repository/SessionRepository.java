package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Session2;

/**
 * Keeps Session2 records in the "sessions" table, scoped by feature id and level.
 */
public final class SessionRepository extends FeatureLevelRepository<Session2> {
    @Override
    public Session2 parse(String json) {
        return new Session2(JsonParser.INSTANCE.parse(json));
    }

    /**
     * A blank Session2 serves as the fallback.
     */
    @Override
    protected Session2 createDefault() {
        return new Session2();
    }

    @Override
    protected String getFeatureTableName() {
        return "sessions";
    }

    public SessionRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
