/*
 * Marks a presentation as finished for the user. It uses the attendance base with a completion
 * repository keyed by the level's labels and the feature id.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.features.base.ItemAttendanceBase;
import io.aida.plato.models.PresentationCompletion;
import io.aida.plato.repository.PresentationCompletionRepository;

public final class PresentationFeature extends ItemAttendanceBase<PresentationCompletion> {

    public PresentationFeature(Context context, String featureId, Level level) {
        super(context, featureId, level, new PresentationCompletionRepository(context, level, LevelLabels.INSTANCE.forLevel(context, level), featureId));
    }

    @Override
    public String createItemUrl(String itemId) {
        // For item "5" the path is "/presentations/5/finish". Unlike the gallery and interaction
        // paths, it starts with a slash.
        return this.getLevel().createUpdateUrl(this.getFeatureId(), String.format("/presentations/%s/finish", itemId));
    }
}
