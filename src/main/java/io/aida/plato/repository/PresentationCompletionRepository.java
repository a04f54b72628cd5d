/*
 * Stores a user's PresentationCompletion items per level and feature, with dirty tracking, in the
 * table Level.getTable returns for user_presentation_completions.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.PresentationCompletion;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;

public final class PresentationCompletionRepository extends UserLevelFeatureRepository<PresentationCompletion> {

    public PresentationCompletionRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    /**
     * Exceptions from the JSON parser propagate to find and the list methods.
     */
    @Override
    public PresentationCompletion parse(String json) {
        return new PresentationCompletion(JsonParser.INSTANCE.parse(json));
    }

    protected String getTableName() {
        return getLevel().getTable("user_presentation_completions");
    }
}
