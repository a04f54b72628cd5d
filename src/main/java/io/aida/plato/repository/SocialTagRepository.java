/*
 * Persists SocialTag records in "social_tags"; unlike most FeatureLevelRepository subclasses here,
 * it parses leniently and takes its default from SocialTag.Companion.getDefault rather than a
 * no-argument constructor.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.SocialTag;

public final class SocialTagRepository extends FeatureLevelRepository<SocialTag> {
    @Override
    public SocialTag parse(String json) {
        // parseLenient is used instead of the strict parse used by most sibling repositories.
        return new SocialTag(JsonParser.INSTANCE.parseLenient(json));
    }

    @Override
    protected SocialTag createDefault() {
        // The default comes from a companion factory, not from new SocialTag().
        return SocialTag.Companion.getDefault();
    }

    @Override
    protected String getFeatureTableName() {
        return "social_tags";
    }

    public SocialTagRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
