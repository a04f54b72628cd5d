/*
 * Loads EventCalendar items under the events endpoint with an empty URL prefix, and fetches the
 * RSVP list for a single event. fetchRsvps sends a request as the session user to that event's
 * rsvps URL. In the JSON callback it turns the response array into a ConnectGroupUser list, which
 * is handed to the caller's callback. Failures reach the callback as onFailure, with the code and
 * message dropped.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.EventCalendar;
import io.aida.plato.models.ConnectGroupUser;
import io.aida.plato.models.User;
import io.aida.plato.repository.EventCalendarRepository;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;
import io.aida.plato.util.json.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventsFeature extends DataLoader<EventCalendar> {

    public EventsFeature(Context context, String featureId, Level level) {
        super(context, featureId, level, new EventCalendarRepository(context, featureId, level));
    }

    @Override
    protected String endpoint() {
        return "events";
    }

    @Override
    protected String urlPrefix() {
        return "";
    }

    /**
     * eventIdentity goes into the path unchanged; for "abc" the URL is built from
     * "events/abc/rsvps" under this feature id.
     */
    public final void fetchRsvps(final String eventIdentity, Callback<ConnectGroupUser> callback) {
        User user = getSession().getUser();
        String url = getLevel().createUpdateUrl(getFeatureId(), String.format("events/%s/rsvps", eventIdentity));
        HttpRequestBuilder.create(getContext().getApplicationContext(), getLevel(), user)
                .load(url)
                .asString()
                .withResponse()
                .setCallback(new JsonResponseCallback(getLevel()) {
                    @Override
                    protected void onFailure(int code, String message) {
                        callback.onFailure();
                    }

                    @Override
                    protected void onSuccess(String body) {
                        // A response of three entries gives three Users, added in array order. An
                        // empty array gives an empty ConnectGroupUser, which is still passed to
                        // onSuccess.
                        JSONArray rsvps = JsonParser.INSTANCE.parseArray(body);
                        ConnectGroupUser users = new ConnectGroupUser();
                        int length = rsvps.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = JsonParser.INSTANCE.getJsonObject(rsvps, i);
                            // A null entry throws inside the callback, so the caller's onSuccess
                            // is not reached for that response.
                            if (jsonObject == null) {
                                throw new NullPointerException();
                            }
                            // Each RSVP entry carries the attending user under "user".
                            users.add(new User(JsonParser.INSTANCE.getJsonObject(jsonObject, "user", new JSONObject())));
                        }
                        callback.onSuccess(users);
                    }
                });
    }
}
