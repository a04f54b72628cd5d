/*
 * Supplies the view URL for a single blog to the ItemAttendanceBase base, which is built with a
 * blog view repository that uses the level's labels.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.features.base.ItemAttendanceBase;
import io.aida.plato.models.BlogSummary;
import io.aida.plato.repository.BlogViewRepository;

import java.util.Arrays;

public final class BlogViewFeed extends ItemAttendanceBase<BlogSummary> {

    public BlogViewFeed(Context context, String featureId, Level level) {
        super(context, featureId, level, new BlogViewRepository(context, level, LevelLabels.INSTANCE.forLevel(context, level), featureId));
    }

    @Override
    public String createItemUrl(String itemId) {
        Level level = this.getLevel();
        String featureId = this.getFeatureId();
        Object[] args = new Object[]{itemId};
        // Of all the paths here, only this one starts with a slash; id 42 gives "/blogs/42/view"
        // before the level resolves it.
        String path = String.format("/blogs/%s/view", Arrays.copyOf(args, args.length));
        return level.createUpdateUrl(featureId, path);
    }
}
