/*
 * Loads a feature's job configuration from the fixed path "jobs/configuration.json". buildUrl
 * ignores the paging arguments, and the URL prefix is empty. endpoint() throws
 * IllegalStateException for any caller, since this class builds its URL without it.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.JobConfig;
import io.aida.plato.repository.JobConfigurationRepository;

public final class JobConfigRepository extends DataLoader<JobConfig> {
    public JobConfigRepository(Context context, String featureId, Level level) {
        super(context, featureId, level, new JobConfigurationRepository(context, featureId, level));
    }

    @Override protected String buildUrl(String before, String after) {
        return getLevel().getRawUrl(getFeatureId(), "jobs/configuration.json");
    }

    @Override protected String urlPrefix() {
        return "";
    }

    @Override protected String endpoint() {
        throw new IllegalStateException();
    }
}
