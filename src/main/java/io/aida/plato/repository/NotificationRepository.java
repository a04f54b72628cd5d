package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.Notification4;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;

/**
 * Feature-level notifications in my_notifications. The stored value is a JSON array, and
 * createDefault supplies an empty Notification4.
 */
public final class NotificationRepository extends FeatureLevelRepository<Notification4> {
    public NotificationRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    public Notification4 parse(String json) {
        return new Notification4(JsonParser.INSTANCE.parseArray(json));
    }

    @Override
    protected Notification4 createDefault() {
        return new Notification4();
    }

    @Override
    protected String getFeatureTableName() {
        return "my_notifications";
    }
}
