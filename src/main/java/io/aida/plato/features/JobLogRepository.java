/*
 * Submits job logs for a feature and stores each accepted one locally. createItemUrl builds the
 * per-job log URL and adds a service-provider flag when the instance was built with it. submit
 * turns the summary's JSON into multipart fields, attaches the signature image as a file and adds
 * the device id. It saves the summary only after the server reports success.
 */
package io.aida.plato.features;

import android.content.Context;

import com.koushikdutta.ion.builder.Builders;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.features.base.OfflineCapableBase;
import io.aida.plato.models.JobLog;
import io.aida.plato.models.JobSummary;
import io.aida.plato.models.User;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;
import io.aida.plato.util.StringUtils;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class JobLogRepository extends OfflineCapableBase<JobSummary, JobLog> {

    /**
     * Set at construction, and it only changes the query string that createItemUrl appends.
     */
    private final boolean serviceProvider;

    public JobLogRepository(Context context, String featureId, Level level, boolean serviceProvider) {
        super(context, featureId, level, new io.aida.plato.repository.UserJobLogRepository(context, level, LevelLabels.INSTANCE.forLevel(context, level), featureId), true, false);
        this.serviceProvider = serviceProvider;
    }

    @Override public String createItemUrl(String itemId) {
        String queryParams = "/job_logs.json";
        if (serviceProvider) {
            // Example: item id "42" with the flag set gives the raw "jobs" URL followed by
            // "/42/job_logs.json?&service_provider=true".
            queryParams += "?&" + "service_provider=true";
        }
        return getLevel().getRawUrl(getFeatureId(), "jobs") + "/" + itemId + queryParams;
    }

    @Override public void submit(final JobSummary jobLog, final Callback<String> callback) {
        // When submitting isn't allowed, nothing is sent and the callback fails.
        if (!canSubmit()) {
            callback.onFailure();
            return;
        }

        User user = getSession().getUser();

        // The summary's job id selects the URL.
        Builders.Any.B request = HttpRequestBuilder.create(getContext().getApplicationContext(), getLevel(), user).load(createItemUrl(jobLog.getJobId()));
        try {
            // The summary's toString output is parsed as JSON, and each key except the signature
            // path becomes one multipart field.
            JSONObject jsonObject = new JSONObject(jobLog.toString());

            // The signature is sent as a file below, not as a field
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!"signature_path".equals(key)) {
                    request.setMultipartParameter(key, jsonObject.getString(key));
                }
            }
        } catch (JSONException e) {
            // A parse error is only logged, and the request is still sent with the fields set
            // before the error.
            e.printStackTrace();
        }
        if (StringUtils.isNotEmpty(jobLog.getSignaturePath())) {
            File signatureFile = new File(jobLog.getSignaturePath());
            // A path with no file behind it is skipped, and the log is sent without a signature.
            if(signatureFile.exists()) {
                      request.setMultipartFile("customer_signature", "image/png", signatureFile);
            }
        }
        request.setMultipartParameter("device_id", LevelLabels.INSTANCE.getDeviceId(getContext()));

        request.asString().withResponse().setCallback(new JsonResponseCallback(getLevel()) {
            @Override protected void onSuccess(String result) {
                // The save runs only on success, so a failed submission stores nothing locally.
                getRepository().save(jobLog);
                callback.onSuccess(result);
            }

            @Override protected void onFailure(int code, String message) {
                callback.onFailure();
            }
        });
    }
}
