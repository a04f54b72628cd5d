package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.Notification3;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;

/**
 * Feature-level notifications in my_notifications. The stored value is a JSON array, and
 * createDefault supplies an empty Notification3.
 */
public final class NotificationRepository extends FeatureLevelRepository<Notification3> {
    public NotificationRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    public Notification3 parse(String json) {
        return new Notification3(JsonParser.INSTANCE.parseArray(json));
    }

    @Override
    protected Notification3 createDefault() {
        return new Notification3();
    }

    @Override
    protected String getFeatureTableName() {
        return "my_notifications";
    }
}
