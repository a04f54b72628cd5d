package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.SponsorCategory;

/**
 * Keeps SponsorCategory values in "sponsor_categories" for one feature and level.
 */
public final class SponsorCategoryRepository extends FeatureLevelRepository<SponsorCategory> {

    public SponsorCategoryRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    protected String getFeatureTableName() {
        return "sponsor_categories";
    }

    @Override
    public SponsorCategory parse(String json) {
        return new SponsorCategory(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected SponsorCategory createDefault() {
        return new SponsorCategory();
    }
}
