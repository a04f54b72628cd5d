/*
 * Keeps a user's puzzle results for one feature in the table the Level derives from
 * user_puzzle_results, and parses each stored JSON object into a PuzzleResult. Everything else is
 * inherited from UserLevelFeatureRepository.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.PuzzleResult;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;

public final class PuzzleResultRepository extends UserLevelFeatureRepository<PuzzleResult> {
    public PuzzleResultRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_puzzle_results");
    }

    @Override
    public PuzzleResult parse(String json) {
        return new PuzzleResult(JsonParser.INSTANCE.parse(json));
    }
}
