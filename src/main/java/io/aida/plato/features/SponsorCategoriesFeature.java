/*
 * Loads SponsorCategory items through SponsorCategoryRepository. Only the endpoint name
 * "sponsor_categories" is set here; URL building and loading come from DataLoader.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.SponsorCategory;
import io.aida.plato.repository.SponsorCategoryRepository;

public final class SponsorCategoriesFeature extends DataLoader<SponsorCategory> {

    public SponsorCategoriesFeature(Context context, String featureId, Level level) {
        super(context, featureId, level,
                new SponsorCategoryRepository(context, featureId, level));
    }

    @Override
    protected String endpoint() {
        return "sponsor_categories";
    }
}
