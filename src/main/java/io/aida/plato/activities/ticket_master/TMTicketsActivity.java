/*
 * Shows an organisation's tickets as a searchable list for the selected location, and keeps that
 * list in step with the server. onCreate resolves the organisation from the organisation_id extra
 * and builds the ticket and log services, and each onResume runs refresh: it reloads the
 * organisation, reads the selected location, shows the stored data, then starts a server fetch.
 * The fetch fetches tickets first, then ticket logs, then syncs pending logs. The loadingTickets
 * and loadingLogs flags stop a second fetch from starting while one is still running. Stored data
 * is re-read after the fetch, and the list is rebuilt only when the tickets or the logs differ
 * from what is shown.
 */
package io.aida.plato.activities.ticket_master;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.components.search.SearchComponent;
import io.aida.plato.components.search.SearchListener;
import io.aida.plato.base.ThemeHelper;
import io.aida.plato.features.Callback;
import io.aida.plato.features.LevelService;
import io.aida.plato.features.SubOrganisationsService;
import io.aida.plato.features.TicketLogsService;
import io.aida.plato.features.TicketsService;
import io.aida.plato.models.Location;
import io.aida.plato.models.Organisation;
import io.aida.plato.models.TicketList;
import io.aida.plato.models.TicketLogList;
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R;
import io.aida.plato.utils.BitmapUtils;
import io.aida.plato.utils.IntentBuilder;
import io.aida.plato.utils.Toaster;
import io.aida.plato.resources.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class TMTicketsActivity extends TicketMasterBaseActivity {
    /**
     * Set only by loadOrganisation, which throws rather than leave it null, so it is non-null once
     * onCreate returns.
     */
    private Organisation organisation;
    private SearchComponent searchComponent;
    private TicketsService ticketsService;
    private TicketLogsService ticketLogsService;
    private TicketsAdapter ticketsAdapter;
    /**
     * An empty string means no location is selected. Set by updateSelectedLocation and passed to
     * the adapter, the stored-log read and the scan and create screens.
     */
    private String locationId = "";
    /**
     * Replaced, not changed in place, by loadTickets when the stored list differs.
     * setupRecyclerView then sorts it in place.
     */
    private TicketList tickets = new TicketList();
    private TicketLogList ticketLogs = new TicketLogList();
    private SubOrganisationsService subOrganisationsService;
    /**
     * The loading flags keep fetches from overlapping. Each is set before its request and cleared
     * in both callbacks.
     */
    private boolean loadingTickets;
    private boolean loadingLogs;
    /**
     * Maps a view id, boxed as Integer, to the View that findView found for it. It is created on
     * first use.
     */
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tm_tickets);
        Intent intent = this.getIntent();
        this.setExtras(intent.getExtras());
        Bundle extras = this.getExtras();
        if (extras == null) {
            // A missing extras bundle throws NullPointerException, so this screen must be started
            // with an organisation_id extra.
            Intrinsics.throwNpe();
        }
        String organisationId = extras.getString("organisation_id");
        Level level = this.getLevel();
        new LevelService(this, level);
        // This must run before the two services below, which take this.organisation. Until it
        // runs, that field is null.
        this.loadOrganisation(organisationId);
        this.ticketsService = new TicketsService(this.organisation, this, this.getLevel());
        this.ticketLogsService = new TicketLogsService(this.organisation, this, this.getLevel());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including from the scan and create screens, so
        // their changes show up.
        this.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings screen confirmed a change: this screen is closed.
        if (requestCode == 1018 && resultCode == RESULT_OK) {
            this.finish();
        }

    }

    private final void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Sorting is skipped for zero or one ticket. Otherwise the shared list is reordered by
        // ascending sort key, and the adapter below receives it in that order.
        if (this.tickets.size() > 1) {
            CollectionsKt.sortWith(this.tickets, new TicketComparator());
        }

        // A new adapter is built on every rebuild, over the current tickets, logs and locationId.
        this.ticketsAdapter = new TicketsAdapter(this, this.getLevel(), this.tickets, this.ticketLogs, this.organisation, this.locationId);
        // Each repeated findView call returns the cached view. A null result throws
        // NullPointerException.
        RecyclerView list = (RecyclerView) this.findView(ViewIds.list);
        if (list == null) {
            Intrinsics.throwNpe();
        }

        list.setLayoutManager(layoutManager);
        list = (RecyclerView) this.findView(ViewIds.list);
        if (list == null) {
            Intrinsics.throwNpe();
        }

        list.setHasFixedSize(true);
        list = (RecyclerView) this.findView(ViewIds.list);
        if (list == null) {
            Intrinsics.throwNpe();
        }

        TicketsAdapter adapter = this.ticketsAdapter;
        if (adapter == null) {
            Intrinsics.throwNpe();
        }

        list.setAdapter(this.wrapAdapter(adapter));
    }

    // Reads the stored tickets and logs; the list is rebuilt only when either of them changed.
    private final void loadTickets() {
        this.ticketsService.getStoredTickets(new Callback<TicketList>() {
            @Override
            public void onSuccess(TicketList data) {
                // An empty stored list leaves the screen as it is and skips the log read, so the
                // list is never cleared this way. Before any stored tickets exist, no adapter
                // exists at all.
                if (!data.isEmpty()) {
                    // This is a one-element array so the inner callback can set it, because
                    // anonymous classes can capture only effectively final locals.
                    final boolean[] update = {false};
                    if (!Intrinsics.areEqual(TMTicketsActivity.this.tickets, data)) {
                        TMTicketsActivity.this.tickets = data;
                        update[0] = true;
                    }

                    // Logs are read for the current locationId. Because of this, refresh must
                    // update the location before calling this method.
                    TMTicketsActivity.this.ticketLogsService.getStoredTicketLogs(TMTicketsActivity.this.locationId, new Callback<TicketLogList>() {
                        @Override
                        public void onSuccess(TicketLogList logs) {
                            if (!Intrinsics.areEqual(TMTicketsActivity.this.ticketLogs, logs)) {
                                TMTicketsActivity.this.ticketLogs = logs;
                                update[0] = true;
                            }

                            // The list is rebuilt when either part changed. For example, unchanged
                            // tickets with new logs still trigger a rebuild.
                            if (update[0]) {
                                TMTicketsActivity.this.setupRecyclerView();
                            }

                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                }

            }

            @Override
            public void onFailure() {
            }
        });
    }

    // Fetches the organisation's tickets from the server, then its ticket logs.
    private final void syncTickets() {
        String slug = this.organisation.getSlug();
        String domainId = this.organisation.getDomainId();

        // The URLs use a Level built from the organisation's slug, domain id and id, not the
        // activity's own level.
        final Level level = Level.forOrganisation(slug, domainId, this.organisation.getId());
        // If a ticket fetch is still running, the call does nothing.
        if (!this.loadingTickets) {
            this.loadingTickets = true;
            // The indicator is hidden when the ticket logs fetch succeeds or a fetch fails.
            this.findView(ViewIds.data_fetch_indicator).setVisibility(View.VISIBLE);
            this.ticketsService.fetchTickets(LevelLabels.INSTANCE.ticketsUrl(this, level), new Callback<TicketList>() {
                @Override
                public void onSuccess(TicketList data) {
                    TMTicketsActivity.this.loadingTickets = false;
                    // On success, the chain moves on to the log fetch, so the indicator stays
                    // visible until that fetch ends. The stored list is not re-read here; the log
                    // step does that.
                    TMTicketsActivity.this.loadTicketLogs(level);
                    if (!data.isEmpty()) {
                        // The toast counts the fetched list. For example, 3 items give "3 new
                        // tickets loaded", and an empty fetch shows nothing.
                        Toaster.show(TMTicketsActivity.this, String.valueOf(data.size()) + " new tickets loaded");
                    }

                }

                @Override
                public void onFailure() {
                    // On failure, the log fetch is not started. The flag is cleared so the next
                    // refresh can try again.
                    TMTicketsActivity.this.loadingTickets = false;
                    TMTicketsActivity.this.findView(ViewIds.data_fetch_indicator).setVisibility(View.INVISIBLE);
                }
            });
        }

    }

    private final void refresh() {
        // The organisation is reloaded first so the location lookup sees its current locations.
        // The location is resolved before loadTickets because the log read uses locationId. The
        // server sync runs last.
        this.loadOrganisation(this.organisation.getId());
        this.updateSelectedLocation();
        this.loadTickets();
        this.syncTickets();
    }

    private final void updateSelectedLocation() {
        String slug = this.organisation.getSlug();
        String domainId = this.organisation.getDomainId();

        Level level = Level.forOrganisation(slug, domainId, this.organisation.getId());
        // The stored selection is looked up for the organisation's level.
        String selectedLocationId = LevelLabels.INSTANCE.selectedLocationId(this, level);
        if (selectedLocationId != null) {
            // A stored id that no longer matches any of the organisation's locations falls back,
            // like no selection at all, to locationId "" and the label "None".
            Location location = this.organisation.getLocations().findById(selectedLocationId);
            if (location != null) {
                String id = location.getId();
                // A matched location without an id throws NullPointerException.
                if (id == null) {
                    Intrinsics.throwNpe();
                }

                this.locationId = id;
                TextView selectedLocation = (TextView) this.findView(ViewIds.selected_location);
                selectedLocation.setText(location.getTitle());
            } else {
                this.locationId = "";
                TextView selectedLocation = (TextView) this.findView(ViewIds.selected_location);
                selectedLocation.setText("None");
            }
        } else {
            this.locationId = "";
            TextView selectedLocation = (TextView) this.findView(ViewIds.selected_location);
            selectedLocation.setText("None");
        }

    }

    // Syncs pending ticket logs in the background and reloads the list when any were synced.
    private final void syncLogs() {
        final f.a.a.a_2.d_2 requestCoordinator = new f.a.a.a_2.d_2<>();
        requestCoordinator.a(new f.a.a.a_2.c_2<Integer>() {
            @Override
            public final Integer a() {
                return TMTicketsActivity.this.ticketLogsService.syncPendingLogs();
            }
        });
        requestCoordinator.a(new f.a.a.a_2.e_2<Object>() {
            @Override
            public final void a(Object count) {
                // A null or zero count does nothing. For example, a count of 2 re-reads the stored
                // data and shows "2 Ticket Logs synced". The cast matches the Integer that
                // syncPendingLogs returns above.
                if (count != null && ((Integer) count).intValue() > 0) {
                    TMTicketsActivity.this.loadTickets();
                    Toaster.show(TMTicketsActivity.this, count + " Ticket Logs synced");
                }

            }
        });
        requestCoordinator.a().b();
    }

    private final void loadTicketLogs(final Level level) {
        // This uses the same guard as syncTickets: a call while a log fetch is running does
        // nothing.
        if (!this.loadingLogs) {
            this.loadingLogs = true;
            // A null level throws before any request is made, with loadingLogs already set to
            // true.
            if (level == null) {
                Intrinsics.throwNpe();
            }

            this.ticketLogsService.fetchTicketLogs(LevelLabels.INSTANCE.ticketLogsUrl(this, level), LevelLabels.INSTANCE.ticketLogsParams(this), new Callback<TicketLogList>() {
                @Override
                public void onSuccess(TicketLogList data) {
                    // INVISIBLE keeps the indicator's space in the layout.
                    TMTicketsActivity.this.findView(ViewIds.data_fetch_indicator).setVisibility(View.INVISIBLE);
                    TMTicketsActivity.this.loadingLogs = false;
                    // After the logs are stored, pending logs are pushed and the stored data is
                    // re-read. The stored data is re-read again if the sync reports any synced
                    // logs.
                    TMTicketsActivity.this.syncLogs();
                    TMTicketsActivity.this.loadTickets();
                    // The toast counts the fetched logs. For example, 5 items give "5 new ticket
                    // logs loaded".
                    if (!data.isEmpty()) {
                        Toaster.show(TMTicketsActivity.this, String.valueOf(data.size()) + " new ticket logs loaded");
                    }

                }

                @Override
                public void onFailure() {
                    TMTicketsActivity.this.loadingLogs = false;
                    TMTicketsActivity.this.findView(ViewIds.data_fetch_indicator).setVisibility(View.INVISIBLE);
                }
            });
        }

    }

    @Override
    public void setupListeners() {
        this.searchComponent = new SearchComponent();
        SearchComponent search = this.searchComponent;
        if (search == null) {
            Intrinsics.throwNpe();
        }

        // Queries go to the adapter's filter. The adapter exists only after the first rebuild, so
        // a search before that has no effect.
        search.attach(this, (RelativeLayout) this.findView(ViewIds.container), this.getThemer(), Boolean.valueOf(false), null, new SearchListener() {
            @Override
            protected void onQueryChanged(String query) {
                if (TMTicketsActivity.this.ticketsAdapter != null) {
                    TicketsAdapter adapter = TMTicketsActivity.this.ticketsAdapter;
                    if (adapter == null) {
                        Intrinsics.throwNpe();
                    }

                    adapter.filter(query);
                }

            }

            @Override
            protected void onSearchClosed() {
            }

            @Override
            protected void onQueryCleared() {
                if (TMTicketsActivity.this.ticketsAdapter != null) {
                    TicketsAdapter adapter = TMTicketsActivity.this.ticketsAdapter;
                    if (adapter == null) {
                        Intrinsics.throwNpe();
                    }

                    // Clearing the query filters with an empty string.
                    adapter.filter("");
                }

            }
        });
        ((ImageView) this.findView(ViewIds.settings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(TMTicketsActivity.this, TMSettingsActivity.class);
                IntentBuilder builder = new IntentBuilder(intent);
                builder.put("level", TMTicketsActivity.this.getLevel());
                builder.put("organisation_id", TMTicketsActivity.this.organisation.getId());
                builder.build();
                // Request code 1018 is what onActivityResult matches, so a settings screen that
                // returns RESULT_OK closes this screen.
                TMTicketsActivity.this.startActivityForResult(intent, 1018);
            }
        });
        ((ImageButton) this.findView(ViewIds.scan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(TMTicketsActivity.this, TMOrganiserScanActivity.class);
                IntentBuilder builder = new IntentBuilder(intent);
                builder.put("level", TMTicketsActivity.this.getLevel());
                builder.put("organisation_id", TMTicketsActivity.this.organisation.getId());
                builder.put("location_id", TMTicketsActivity.this.locationId);
                builder.build();
                // The scan screen is started without a result, and the onResume refresh picks up
                // what it changed.
                TMTicketsActivity.this.startActivity(intent);
            }
        });
        ((TextView) this.findView(ViewIds.new_attendee)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(TMTicketsActivity.this, TMCreateTicketActivity.class);
                IntentBuilder builder = new IntentBuilder(intent);
                builder.put("level", TMTicketsActivity.this.getLevel());
                builder.put("organisation_id", TMTicketsActivity.this.organisation.getId());
                builder.put("location_id", TMTicketsActivity.this.locationId);
                builder.build();
                // onActivityResult does not act on 1017. On return, the list is reloaded by
                // onResume.
                TMTicketsActivity.this.startActivityForResult(intent, 1017);
            }
        });
    }

    @Override
    public void initialize() {
    }

    /**
     * The base class calls this once from onPostCreate, after onCreate has set the organisation
     * whose name is shown below.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        ThemeHelper themer = this.getThemer();
        RelativeLayout bigContainer = (RelativeLayout) this.findView(ViewIds.big_container);
        themer.applyCard(bigContainer, CollectionsKt.listOf(new TextView[]{(TextView) this.findView(ViewIds.event_name), (TextView) this.findView(ViewIds.selected_location)}), new ArrayList());
        ((ImageView) this.findView(ViewIds.settings)).setImageBitmap(BitmapUtils.getTintedBitmap(this, R.drawable.modal_settings, this.getThemer().getPrimaryColor()));
        ((TextView) this.findView(ViewIds.new_attendee)).setTextColor(this.getThemer().getPrimaryColor());
        MaterialProgressBar progressBar = (MaterialProgressBar) this.findView(ViewIds.data_fetch_indicator);
        // The progress indicator uses the primary colour at half opacity.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(BitmapUtils.withAlpha(this.getThemer().getPrimaryColor(), 0.5F)));
        TextView eventName = (TextView) this.findView(ViewIds.event_name);

        eventName.setText(this.organisation.getName());
        themer = this.getThemer();
        ImageButton scanButton = (ImageButton) this.findView(ViewIds.scan);
        themer.setTintedViews(CollectionsKt.listOf(scanButton));
        ((ImageButton) this.findView(ViewIds.scan)).setImageBitmap(BitmapUtils.getTintedBitmap(this, R.drawable.qr_selected, this.getThemer().getAccentColor()));
    }

    /**
     * Each id is looked up once and then served from viewCache. A null result is also stored, but
     * because get returns null, the next call looks it up again.
     */
    public View findView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

    /**
     * A new service is built on each call, and its items are scanned for the first organisation
     * with a matching id. If none matches, the call throws NullPointerException, and
     * this.organisation keeps its previous value.
     */
    private void loadOrganisation(String organisationId) {
        String levelId = this.getLevel().getLevelId();
        Level level = this.getLevel();
        this.subOrganisationsService = new SubOrganisationsService(this, levelId, level);
        SubOrganisationsService service = this.subOrganisationsService;

        List items = service.getItems();
        Object found = null;
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            Organisation candidate = (Organisation) element;
            if (Intrinsics.areEqual(candidate.getId(), organisationId)) {
                found = element;
                break;
            }
        }

        Organisation organisation = (Organisation) found;
        if (organisation == null) {
            Intrinsics.throwNpe();
        }

        this.organisation = organisation;
    }
}
