/*
 * Loads a feature's info items through DataLoader from the "infos" endpoint, kept locally by an
 * InfoListRepository for the same feature and level.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.Info;
import io.aida.plato.repository.InfoListRepository;

public final class InfoRepository extends DataLoader<Info> {
    public InfoRepository(Context context, String featureId, Level level) {
        super(context, featureId, level, new InfoListRepository(context, featureId, level));
    }

    @Override protected String endpoint() {
        return "infos";
    }
}
