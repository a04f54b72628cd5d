/*
 * Persists DeletedPost entries in "deleted_posts", scoped by the featureId and Level given to the
 * constructor; parse and createDefault let the base class build a DeletedPost from JSON or from
 * nothing.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.DeletedPost;

public final class DeletedPostRepository extends FeatureLevelRepository<DeletedPost> {
    @Override
    public DeletedPost parse(String json) {
        return new DeletedPost(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected DeletedPost createDefault() {
        return new DeletedPost();
    }

    @Override
    protected String getFeatureTableName() {
        return "deleted_posts";
    }

    /**
     * Only forwards its arguments; this class keeps no state of its own.
     */
    public DeletedPostRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }
}
