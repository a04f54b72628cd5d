package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.TimelineItemList;

/**
 * Keeps the timeline (a JSON array of entries) in "timeline_items" for one feature and level.
 */
public final class TimelineRepository extends FeatureLevelRepository<TimelineItemList> {

    public TimelineRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    protected String getFeatureTableName() {
        return "timeline_items";
    }

    @Override
    public TimelineItemList parse(String json) {
        return new TimelineItemList(JsonParser.INSTANCE.parseArray(json));
    }

    @Override
    protected TimelineItemList createDefault() {
        return new TimelineItemList();
    }
}
