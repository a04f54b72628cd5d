/*
 * Gives FeatureLevelRepository what it needs for EventCalendar: a parser from JSON text, a blank
 * default instance and the "event_calendars" table name.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.EventCalendar;

public final class EventCalendarRepository extends FeatureLevelRepository<EventCalendar> {
    @Override
    public EventCalendar parse(String json) {
        return new EventCalendar(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected EventCalendar createDefault() {
        return new EventCalendar();
    }

    @Override
    protected String getFeatureTableName() {
        return "event_calendars";
    }

    /**
     * Argument order is context, featureId, level; the user-level repositories take context,
     * level, userId, featureId.
     */
    public EventCalendarRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
