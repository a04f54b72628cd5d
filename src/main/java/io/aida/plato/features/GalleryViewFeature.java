/*
 * Records that the user viewed a gallery item. It uses the offline-capable base with a per-user
 * view repository keyed by the level's labels and the feature id.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.features.base.OfflineCapableBase;
import io.aida.plato.models.GalleryItem;
import io.aida.plato.models.GalleryItemView;
import io.aida.plato.repository.UserGalleryItemViewRepository;

public final class GalleryViewFeature extends OfflineCapableBase<GalleryItem, GalleryItemView> {

    public GalleryViewFeature(Context context, String featureId, Level level) {
        super(context, featureId, level, new UserGalleryItemViewRepository(context, level, LevelLabels.INSTANCE.forLevel(context, level), featureId), true, false);
    }

    @Override
    public String createItemUrl(String itemId) {
        // For item "42" the path handed to the level is "galleries/42/view". The level builds the
        // full URL for this feature from it.
        return this.getLevel().createUpdateUrl(this.getFeatureId(), String.format("galleries/%s/view", itemId));
    }
}
