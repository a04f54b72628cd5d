/*
 * Stores GalleryItemView records in a LevelKeyedRepository typed on GalleryItem and
 * GalleryItemView, scoped to one user, feature and Level; the table name comes from the Level.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.LevelKeyedRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.GalleryItem;
import io.aida.plato.models.GalleryItemView;

public final class UserGalleryItemViewRepository extends LevelKeyedRepository<GalleryItem, GalleryItemView> {
    @Override
    protected String getTableName() {
        return this.getLevel().getTable("user_gallery_item_views");
    }

    @Override
    public GalleryItemView parse(String json) {
        // Strict parse here, unlike the UserLevelFeatureRepository subclasses, which use
        // parseLenient.
        return new GalleryItemView(JsonParser.INSTANCE.parse(json));
    }

    /**
     * LevelKeyedRepository requires a default value, so an empty GalleryItemView is returned.
     */
    @Override
    protected GalleryItemView createDefault() {
        return new GalleryItemView();
    }

    public UserGalleryItemViewRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }
}
