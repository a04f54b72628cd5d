/*
 * Ties ContainerMyEvent to a FeatureLevelRepository built for one feature id and Level; its three
 * overrides give a JSON parser, a blank fallback object and the table name.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.ContainerMyEvent;

public final class ContainerMyEventRepository extends FeatureLevelRepository<ContainerMyEvent> {
    @Override
    public ContainerMyEvent parse(String json) {
        return new ContainerMyEvent(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected ContainerMyEvent createDefault() {
        return new ContainerMyEvent();
    }

    @Override
    protected String getFeatureTableName() {
        // A fixed table name; the user-level repositories pass their base name through
        // Level.getTable instead.
        return "container_my_events";
    }

    public ContainerMyEventRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
