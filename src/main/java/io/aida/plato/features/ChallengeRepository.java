/*
 * Loads a feature's challenges through DataLoader from the "challenges" endpoint, stored by a
 * local challenge repository built from the same feature id and level.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.Challenge;

public final class ChallengeRepository extends DataLoader<Challenge> {
    public ChallengeRepository(Context context, String featureId, Level level) {
        super(context, featureId, level, new io.aida.plato.repository.ChallengeRepository(context, featureId, level));
    }

    @Override protected String endpoint() {
        return "challenges";
    }
}
