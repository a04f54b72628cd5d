/*
 * Abstract FeatureBase that also keeps a feature id, fixed at construction and readable by
 * subclasses through getFeatureId. The repository, typed to CommentDownvote, is passed straight to
 * FeatureBase along with the context and level.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.CommentDownvote;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;

public abstract class IdentifiedFeatureBase
        extends FeatureBase {


    public IdentifiedFeatureBase(
            Context context, Level level, String featureId,
            UserLevelFeatureRepository<CommentDownvote> repository) {
        super(context, level, repository);
        this.featureId = featureId;
    }

    protected final String getFeatureId() {
        return this.featureId;
    }

    private String featureId;
}
