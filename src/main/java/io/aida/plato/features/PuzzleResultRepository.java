/*
 * Builds the URL for a puzzle's results within a feature, on top of ItemAttendanceBase with a
 * local puzzle-result repository.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.features.base.ItemAttendanceBase;
import io.aida.plato.models.PuzzleResult;

public final class PuzzleResultRepository extends ItemAttendanceBase<PuzzleResult> {
    public PuzzleResultRepository(Context context, String featureId, Level level) {
        super(context, featureId, level, new io.aida.plato.repository.PuzzleResultRepository(context, level, LevelLabels.INSTANCE.forLevel(context, level), featureId));
    }

    @Override public String createItemUrl(String itemId) {
        // Example: puzzle id "3" gives the path "/puzzles/3/puzzle_results" under the feature's
        // update URL.
        return getLevel().createUpdateUrl(getFeatureId(), String.format("/puzzles/%s/puzzle_results", itemId));
    }
}
