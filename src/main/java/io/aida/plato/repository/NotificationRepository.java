/*
 * Supplies only the table name, the array parsing and the empty default. Everything else is
 * inherited from FeatureLevelRepository, whose constructor receives the feature id and level
 * unchanged. The table name is fixed rather than resolved through the Level, unlike the user-level
 * repositories here.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.NotificationList;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;

/**
 * Feature-level notifications in my_notifications. The stored value is a JSON array, and
 * createDefault supplies an empty NotificationList.
 */
public final class NotificationRepository extends FeatureLevelRepository<NotificationList> {
    public NotificationRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    public NotificationList parse(String json) {
        return new NotificationList(JsonParser.INSTANCE.parseArray(json));
    }

    @Override
    protected NotificationList createDefault() {
        return new NotificationList();
    }

    @Override
    protected String getFeatureTableName() {
        return "my_notifications";
    }
}
