/*
 * Persists Puzzle objects in "puzzles" for a given feature id and Level, parsing stored JSON
 * strictly and using a new Puzzle as the default.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Puzzle;

public final class PuzzleRepository extends FeatureLevelRepository<Puzzle> {
    @Override
    public Puzzle parse(String json) {
        return new Puzzle(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected Puzzle createDefault() {
        return new Puzzle();
    }

    @Override
    protected String getFeatureTableName() {
        return "puzzles";
    }

    /**
     * featureId comes before level here, the reverse of the user-level repository constructors.
     */
    public PuzzleRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
