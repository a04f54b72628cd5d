/*
 * Offline contact feature built on OfflineCapableBase, using an OfflineContactRepository with this
 * level's labels and two false flags. createItemUrl throws RuntimeException for every id, so this
 * feature offers no item creation URL.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.features.base.OfflineCapableBase;
import io.aida.plato.models.OfflineContact;
import io.aida.plato.models.OfflineContactList;
import io.aida.plato.repository.OfflineContactRepository;

public final class OfflineFeature extends OfflineCapableBase<OfflineContact, OfflineContactList> {

    public OfflineFeature(Context context, String featureId, Level level) {
        super(context, featureId, level,
            new OfflineContactRepository(
                context, level,
                LevelLabels.INSTANCE.forLevel(context, level),
                featureId), false, false);
    }

    @Override
    public String createItemUrl(String itemId) {
        throw new RuntimeException("Its offline for a reason!");
    }
}
