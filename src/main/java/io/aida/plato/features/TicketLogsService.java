/*
 * Keeps one organisation's ticket logs (check-ins) in a device store and syncs them with the
 * server. A Store row per organisation holds the whole list. Check-ins made here are added with
 * pending set to true. syncPendingLogs posts each pending log to the organisation's ticket logs
 * URL and swaps in the server's record. fetchTicketLogs replaces the stored list with the
 * server's, keeps the pending logs, and reports only logs whose ids were not stored before.
 */
package io.aida.plato.features;

import android.content.Context;

import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.models.Organisation;
import io.aida.plato.models.TicketLog;
import io.aida.plato.models.TicketLogList;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;
import io.aida.plato.util.json.JsonParser;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The ticket logs (check-ins) of an organisation: as stored on this device, fetched from the
 * server into the store, and those made here ("pending": true) sent to the server.
 */
public final class TicketLogsService {

    private final Context context;
    private final Level level;
    private final Level organisationLevel;
    private final Store store;

    public TicketLogsService(Organisation organisation, Context context, Level level) {
        this.context = context;
        this.level = level;
        // A Level for the organisation itself, used only to build the ticket logs URL for syncing;
        // requests still carry the screen's level.
        this.organisationLevel = Level.forOrganisation(organisation.getSlug(), organisation.getDomainId(), organisation.getId());
        this.store = new Store(context, organisation.getId(), level);
    }

    /** The stored logs at this location. */
    public void getStoredTicketLogs(String locationId, Callback<TicketLogList> callback) {
        TicketLogList logs = new TicketLogList();
        // Filters the whole stored list by location id; the callback runs at once, on the calling
        // thread.
        for (TicketLog log : store.load()) {
            if (log.getLocationId().equals(locationId)) {
                logs.add(log);
            }
        }
        callback.onSuccess(logs);
    }

    /** Stores a check-in of the ticket at the location, made here and pending until it is sent. */
    public void addPendingLog(String ticketId, String locationId) {
        TicketLogList logs = store.load();
        // The new log has no server id yet; the pending flag is what syncPendingLogs looks for.
        logs.add(new TicketLog(new JSONObject(Map.of("ticket_id", ticketId, "location_id", locationId, "pending", true))));
        // Load, add and save rewrite the full list for this organisation in one step.
        store.save(logs.toString());
    }

    /**
     * Sends the pending logs to the server, each stored back as the server's record; blocks, so
     * it runs off the main thread. Returns how many were sent.
     */
    public Integer syncPendingLogs() {
        TicketLogList logs = store.load();
        int sent = 0;
        // An index loop, so a sent log can be replaced at the same position and the list keeps its
        // order.
        for (int i = 0; i < logs.size(); i++) {
            TicketLog log = logs.get(i);
            if (!log.isPending()) {
                continue;
            }
            Builders.Any.B request = HttpRequestBuilder.create(context.getApplicationContext(), level, new UserLoader(context, level).getUser())
                    .load(LevelLabels.INSTANCE.ticketLogsUrl(context, organisationLevel));
            JSONObject fields = JsonParser.INSTANCE.parse(log.toString());
            // pending is a local flag only and is removed before the log's fields are posted.
            fields.remove("pending");
            HttpRequestBuilder.putFields(request, fields);
            try {
                // get() waits for the response, which is why this method blocks its thread.
                Response<String> response = request.asString().withResponse().get();
                // Integer division accepts any 2xx status: 201 / 100 is 2, while 304 / 100 is 3
                // and the log stays pending.
                if (response.getHeaders().code() / 100 == 2) {
                    // The server's record takes the pending log's place at the same index.
                    logs.set(i, new TicketLog(JsonParser.INSTANCE.parse(response.getResult())));
                    sent++;
                }
            } catch (Exception e) {
                // Left pending for the next sync.
            }
        }
        // The store is written only when a log was sent; with no pending logs, or none accepted,
        // the stored list is left as it was.
        if (sent > 0) {
            store.save(logs.toString());
        }
        return sent;
    }

    /**
     * Fetches the logs at url with params as its query into the store, keeping the pending ones;
     * the callback gets those not stored before.
     */
    public void fetchTicketLogs(String url, Map<String, String> params, final Callback<TicketLogList> callback) {
        Builders.Any.B request = HttpRequestBuilder.create(context.getApplicationContext(), level, new UserLoader(context, level).getUser())
                .load(url);
        // Each entry becomes a query parameter; an empty map sends the bare url.
        for (Map.Entry<String, String> param : params.entrySet()) {
            request.addQuery(param.getKey(), param.getValue());
        }
        request.asString().withResponse().setCallback(new JsonResponseCallback(level) {
            @Override
            protected void onSuccess(String body) {
                Set<String> known = new HashSet<>();
                // The server's logs come first; the stored pending logs are appended after them.
                TicketLogList logs = new TicketLogList(JsonParser.INSTANCE.parseArray(body));
                // Every stored id, pending or not, is remembered as known, so pending logs never
                // count as new.
                for (TicketLog log : store.load()) {
                    known.add(log.getItemId());
                    if (log.isPending()) {
                        logs.add(log);
                    }
                }
                // The stored list is replaced, so a stored log the server did not return and that
                // is not pending is gone after this.
                store.save(logs.toString());
                TicketLogList added = new TicketLogList();
                // Example: stored {a, p}, with p pending, and the server returns {a, b}; the list
                // saved is {a, b, p} and the callback gets {b}.
                for (TicketLog log : logs) {
                    if (!known.contains(log.getItemId())) {
                        added.add(log);
                    }
                }
                callback.onSuccess(added);
            }

            @Override
            protected void onFailure(int code, String message) {
                callback.onFailure();
            }
        });
    }

    /** One ticket log list per organisation. */
    public static final class Store extends FeatureLevelRepository<TicketLogList> {
        /**
         * Passes the organisation id as the repository's id, so lists of different organisations
         * are kept apart.
         */
        public Store(Context context, String organisationId, Level level) {
            super(context, organisationId, level);
        }

        @Override
        protected String getFeatureTableName() {
            return "ticket_logs";
        }

        @Override
        protected TicketLogList createDefault() {
            // The list load gives when nothing is stored yet.
            return new TicketLogList();
        }

        @Override
        protected TicketLogList parse(String json) {
            // Stored strings are read as a JSON array of logs.
            return new TicketLogList(JsonParser.INSTANCE.parseArray(json));
        }
    }
}
