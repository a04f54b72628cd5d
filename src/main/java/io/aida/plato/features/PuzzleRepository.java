/*
 * Loads a feature's puzzles through DataLoader from the "puzzles" endpoint, kept in the matching
 * local puzzle repository.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.Puzzle;

public final class PuzzleRepository extends DataLoader<Puzzle> {
    public PuzzleRepository(Context context, String featureId, Level level) {
        super(context, featureId, level, new io.aida.plato.repository.PuzzleRepository(context, featureId, level));
    }

    @Override protected String endpoint() {
        return "puzzles";
    }
}
