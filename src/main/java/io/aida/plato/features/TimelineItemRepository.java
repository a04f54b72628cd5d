/*
 * Loads a feature's timeline and reshapes each result before the caller gets it. load wraps the
 * caller's listener, so every delivery from the base loader passes through the same steps. Posts
 * deleted locally are dropped, and the local deleted-post record is cleared once none of them
 * appear. A welcome item is put first when the feature's timeline config enables it.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.activities.timeline.TimelineConfig;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.DeletedPost;
import io.aida.plato.models.FeatureConfig;
import io.aida.plato.models.TimelineEntry;
import io.aida.plato.models.TimelineItem;
import io.aida.plato.models.TimelineItemList;
import io.aida.plato.models.WelcomeItem;
import io.aida.plato.repository.DeletedPostRepository;
import io.aida.plato.repository.TimelineRepository;

public final class TimelineItemRepository extends DataLoader<TimelineItemList> {

    public TimelineItemRepository(Context context, String featureId, Level level) {
        super(context, featureId, level, new TimelineRepository(context, featureId, level));
    }

    @Override public void load(final LoadListener<TimelineItemList> callback) {
        // The wrapper is built around the caller's own callback, so only onLoaded is intercepted.
        super.load(new LoadListener<TimelineItemList>(callback.getCallback()) {
            @Override public void onLoaded(boolean cached, TimelineItemList localTimelineItems) {
                TimelineItemList timelineItemList = new TimelineItemList();

                Context context = TimelineItemRepository.this.getContext();
                DeletedPostRepository deletedPostRepository = new DeletedPostRepository(
                        context,
                        TimelineItemRepository.this.getFeatureId(),
                        TimelineItemRepository.this.getLevel());

                // deleteForFeature runs only when this pass filtered nothing out.
                boolean hasDeleted = false;

                // Skip posts that were deleted locally
                DeletedPost deletedPosts = deletedPostRepository.load();
                for (TimelineEntry timelineItem : localTimelineItems) {
                    // Only entries of the post type are matched, and other entry types are kept
                    // even if their id is in the deleted set.
                    if (TimelineItem.POST_TYPE.getValue().equals(timelineItem.getType()) && deletedPosts.contains(timelineItem.getId())) {
                        hasDeleted = true;
                        continue;
                    }
                    timelineItemList.add(timelineItem);
                }

                if (!hasDeleted) {
                    // Example: deleted set {p1} and loaded posts p2 and p3 skip nothing, so the
                    // set is cleared. If p1 were still loaded, it would be skipped and the set
                    // kept.
                    deletedPostRepository.deleteForFeature();
                }

                timelineItemList = new TimelineItemList(timelineItemList);

                // The feature config is read on every delivery, so the welcome setting is applied
                // to each result.
                FeatureConfig featureConfig = TimelineItemRepository.this.getLevel().forContext(context)
                        .build().getFeature(TimelineItemRepository.this.getFeatureId()).getConfig();

                TimelineConfig timelineConfig = new TimelineConfig(featureConfig);

                if (timelineConfig.isWelcomeEnabled()) {
                    // Index 0 puts the welcome item ahead of all loaded entries.
                    timelineItemList.add(0, new WelcomeItem());
                }

                // Delivered as cached or fresh, as the base load reported.
                callback.deliver(cached, timelineItemList);
            }
        });
    }

    @Override protected String endpoint() {
        return "timeline_items";
    }
}
