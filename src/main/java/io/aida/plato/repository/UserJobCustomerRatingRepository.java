/*
 * Persists UserJobCustomerRating records through UserLevelFeatureRepository for a single user,
 * feature and Level; the table name is derived from the Level.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.UserJobCustomerRating;

public final class UserJobCustomerRatingRepository extends UserLevelFeatureRepository<UserJobCustomerRating> {

    @Override
    protected String getTableName() {
        return this.getLevel().getTable("user_job_customer_ratings");
    }

    @Override
    public UserJobCustomerRating parse(String json) {
        // Uses parseLenient, as the other UserLevelFeatureRepository subclasses do.
        return new UserJobCustomerRating(JsonParser.INSTANCE.parseLenient(json));
    }

    /**
     * Constructor order is context, level, userId, featureId.
     */
    public UserJobCustomerRatingRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }
}
