/*
 * Keeps one organisation's tickets in a device store and syncs them with the server. fetchTickets
 * replaces the stored list with the server's and reports only tickets whose ids were not stored
 * before. createTicket posts a name and appends the server's ticket to the stored list. Both
 * requests go out as the level's signed-in user, and the callback hears only after the store is
 * written.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.models.Organisation;
import io.aida.plato.models.Ticket;
import io.aida.plato.models.TicketList;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;
import io.aida.plato.util.json.JsonParser;

import java.util.HashSet;
import java.util.Set;

/**
 * The tickets of an organisation: as stored on this device, fetched from the server into the
 * store, or created on the server and stored.
 */
public final class TicketsService {

    private final Context context;
    private final Level level;
    private final Store store;

    public TicketsService(Organisation organisation, Context context, Level level) {
        this.context = context;
        this.level = level;
        this.store = new Store(context, organisation.getId(), level);
    }

    public void getStoredTickets(Callback<TicketList> callback) {
        // Runs the callback at once with the stored list; no request is made.
        callback.onSuccess(store.load());
    }

    /** Fetches the tickets at url into the store; the callback gets those not stored before. */
    public void fetchTickets(String url, final Callback<TicketList> callback) {
        HttpRequestBuilder.create(context.getApplicationContext(), level, new UserLoader(context, level).getUser())
                .load(url).asString().withResponse()
                .setCallback(new JsonResponseCallback(level) {
                    @Override
                    protected void onSuccess(String body) {
                        Set<String> known = new HashSet<>();
                        // The ids must be collected before the save below overwrites the stored
                        // list; afterwards every fetched id would count as known.
                        for (Ticket ticket : store.load()) {
                            known.add(ticket.getItemId());
                        }
                        // The body is parsed as an array and turned back into a string for the
                        // store; save returns the list as a TicketList, which is walked below.
                        TicketList fetched = store.save(JsonParser.INSTANCE.parseArray(body).toString());
                        TicketList added = new TicketList();
                        // Example: stored {t1, t2} and the server returns {t2, t3}; the store then
                        // holds {t2, t3}, t1 is gone, and the callback gets {t3}.
                        for (Ticket ticket : fetched) {
                            if (!known.contains(ticket.getItemId())) {
                                added.add(ticket);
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

    /** Posts a ticket for name to url and stores the server's record; the callback gets it. */
    public void createTicket(String url, String name, final Callback<Ticket> callback) {
        // name is the only field posted; the server assigns everything else.
        HttpRequestBuilder.create(context.getApplicationContext(), level, new UserLoader(context, level).getUser())
                .load(url).setMultipartParameter("name", name).asString().withResponse()
                .setCallback(new JsonResponseCallback(level) {
                    @Override
                    protected void onSuccess(String body) {
                        // The server's record, with its id, is what gets stored and passed on.
                        Ticket ticket = new Ticket(JsonParser.INSTANCE.parse(body));
                        // Appended to a fresh load taken after the response, so tickets stored in
                        // the meantime are kept; the full list is written back.
                        TicketList tickets = store.load();
                        tickets.add(ticket);
                        store.save(tickets.toString());
                        callback.onSuccess(ticket);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        callback.onFailure();
                    }
                });
    }

    /** One ticket list per organisation. */
    public static final class Store extends FeatureLevelRepository<TicketList> {
        /**
         * Passes the organisation id as the repository's id, so each organisation keeps its own
         * ticket list.
         */
        public Store(Context context, String organisationId, Level level) {
            super(context, organisationId, level);
        }

        @Override
        protected String getFeatureTableName() {
            return "tickets";
        }

        @Override
        protected TicketList createDefault() {
            // The list load gives when nothing is stored yet.
            return new TicketList();
        }

        @Override
        protected TicketList parse(String json) {
            // Stored strings are read as a JSON array of tickets.
            return new TicketList(JsonParser.INSTANCE.parseArray(json));
        }
    }
}
