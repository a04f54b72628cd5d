/*
 * Loads SocialTag items from the feature's raw social/tags URL through SocialTagRepository.
 * buildUrl ignores its before and after arguments, so every load asks for the same URL, while
 * endpoint still returns "social" for DataLoader.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.SocialTag;
import io.aida.plato.repository.SocialTagRepository;

public final class SocialTagsFeature extends DataLoader<SocialTag> {

    public SocialTagsFeature(Context context, String featureId, Level level) {
        super(context, featureId, level, new SocialTagRepository(context, featureId, level));
    }

    @Override
    protected String buildUrl(String before, String after) {
        return getLevel().getRawUrl(getFeatureId(), "social/tags");
    }

    @Override
    protected String endpoint() {
        return "social";
    }
}
