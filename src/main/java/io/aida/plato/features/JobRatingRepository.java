/*
 * Builds the URL for posting a customer rating of a job, on top of ItemAttendanceBase with a local
 * customer-rating repository for the feature.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.features.base.ItemAttendanceBase;
import io.aida.plato.models.UserJobCustomerRating;
import io.aida.plato.repository.UserJobCustomerRatingRepository;

public final class JobRatingRepository extends ItemAttendanceBase<UserJobCustomerRating> {
    public JobRatingRepository(Context context, String featureId, Level level) {
        super(context, featureId, level, new UserJobCustomerRatingRepository(context, level, LevelLabels.INSTANCE.forLevel(context, level), featureId));
    }

    @Override public String createItemUrl(String itemId) {
        // Example: job id "7" gives the path "/jobs/7/job_ratings" under the feature's update URL.
        return getLevel().createUpdateUrl(getFeatureId(), String.format("/jobs/%s/job_ratings", itemId));
    }
}
