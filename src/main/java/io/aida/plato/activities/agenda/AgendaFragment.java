/*
 * Loads a feature's sessions through a SessionsService and shows them in a RecyclerView through an
 * AgendaAdapter. It can narrow them to one date and, inside a LevelGate callback, to sessions the
 * user has an attending RSVP for. onCreate reads the arguments and builds the service, initViews
 * starts the load, and the load callback creates the layout manager and the adapter. Filter,
 * search and post events arrive over the greenrobot EventBus while a view exists; filter and
 * search values are kept in fields and applied whenever an adapter is present. Views are looked up
 * through a per-fragment id cache that is emptied when the view is destroyed.
 */
package io.aida.plato.activities.agenda;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.aida.plato.Level;
import io.aida.plato.activities.posts.PostEvent;
import io.aida.plato.base.StarterFragment;
import io.aida.plato.base.ThemeHelper;
import io.aida.plato.components.adapters.StarterAdapter;
import io.aida.plato.features.LoadListener;
import io.aida.plato.features.SessionRsvpLoader;
import io.aida.plato.features.SessionsService;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.features.loaders.StarterLoader;
import io.aida.plato.util.ActionCallback;
import io.aida.plato.helpers.DateHelper;
import io.aida.plato.util.LevelGate;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.helpers.views.ViewUtils;
import io.aida.plato.models.CalendarEvents;
import io.aida.plato.models.LocationList;
import io.aida.plato.models.Rsvp;
import io.aida.plato.models.Session;
import io.aida.plato.models.SessionList;
import io.aida.plato.models.TrackList;
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R;
import io.aida.plato.resources.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;

/**
 * Shows the agenda for one feature, optionally narrowed to one date and to sessions the user
 * attends, and keeps the track and location filters and the query across data loads.
 */
public final class AgendaFragment extends StarterFragment {
    /**
     * Taken from the required "feature_id" argument; onCreate throws a NullPointerException when
     * it is absent.
     */
    private String featureId;
    /**
     * Stays null when no "date" argument is given, and then the loaded sessions are not cut down
     * by day.
     */
    private Date date;
    /**
     * Read from the "my_sessions" argument, false by default; when true, the LevelGate callback
     * keeps only attended sessions.
     */
    private boolean mySessions;
    /**
     * Reassigned during a load: first the full list, then the subset for the date, then possibly
     * the attending subset.
     */
    private CalendarEvents<Session> sessions;
    private SessionsService sessionsService;
    /**
     * Null until the first load finishes, so applyFilters and PostEvent handling do nothing before
     * then.
     */
    private AgendaAdapter adapter;
    /**
     * Created in the load callback, so onContentReady throws a NullPointerException if it runs
     * before a load has finished.
     */
    private LinearLayoutManager layoutManager;
    /**
     * The filters and the query live in fields so events that arrive before the adapter exists are
     * still applied once sessions load.
     */
    private TrackList filteredTracks = new TrackList();
    private LocationList filteredLocations = new LocationList();
    private String query = "";
    /**
     * Maps a boxed view id to the View found for it; a null result is stored but reads as a miss,
     * so that id is searched again next time.
     */
    private HashMap viewCache;

    /**
     * Reads the arguments and creates the SessionsService; this must happen before initViews,
     * because loadSessions needs the service.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras == null) {
            throw null;
        }
        String id = extras.getString("feature_id");
        if (id == null) {
            throw null;
        }
        featureId = id;
        String dateText = extras.getString("date");
        if (dateText != null) {
            // The text is turned into a Date by DateHelper and later passed to getByDate.
            date = DateHelper.parse(dateText);
        }

        mySessions = extras.getBoolean("my_sessions", false);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw null;
        }
        String currentFeatureId = featureId;
        if (currentFeatureId == null) {
            throw null;
        }
        Level level = getLevel();
        // The service is bound to this feature id and to the fragment's level.
        sessionsService = new SessionsService(activity, currentFeatureId, level);
    }

    /**
     * Unregisters before the view goes, matching the register in onViewCreated, then empties the
     * view cache so a later view never gets Views from the old one.
     */
    @Override
    public void onDestroyView() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Replaces both lists and filters again with the current query; with no adapter yet, the
     * values wait in the fields until the next load.
     */
    public final void onEvent(FilterEvent event) {
        filteredTracks = event.getTracks();
        filteredLocations = event.getLocations();
        applyFilters();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Events are received only from here until onDestroyView.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * Replaces only the query; the track and location filters in effect are kept.
     */
    public final void onEvent(SearchEvent event) {
        query = event.getQuery();
        applyFilters();
    }

    /**
     * Acts only when the posted type equals the Session type: the data string is parsed to JSON
     * and added to the adapter as a new Session, not to the sessions field. Before the first load
     * it is dropped.
     */
    public final void onEvent(PostEvent event) {
        if (Intrinsics.areEqual(event.getType(), Session.Companion.getType())) {
            JSONObject json = JsonParser.INSTANCE.parse(event.getData());
            StarterAdapter adapter1 = adapter;
            if (adapter1 != null) {
                adapter1.add(new Session(json));
            }
        }
    }

    /**
     * Passes all three criteria at once, so each event filters with the latest tracks, locations
     * and query together.
     */
    public final void applyFilters() {
        AgendaAdapter adapter1 = adapter;
        if (adapter1 != null) {
            adapter1.applyFilters(filteredTracks, filteredLocations, query);
        }
    }

    @Override
    protected void initViews() {
        loadSessions();
    }

    // Looks views up once and caches them by id
    public View getViewById(int id) {
        // The cache is created on first use.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        Object view = this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // Returns null only while the fragment has no root view.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // The View stays cached for its id until clearViewCache runs.
            this.viewCache.put(id, view);
        }

        return (View) view;
    }

    @Override
    public void clearViewCache() {
        // Empties the map rather than dropping it, so it is reused by the next view.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.sessions;
    }

    @Override
    public void onContentShown() {
    }

    /**
     * Restores the saved scroll position using the adapter and layout manager from the last load.
     */
    @Override
    public void onContentReady() {
        AgendaAdapter adapter1 = adapter;
        LinearLayoutManager layoutManager1 = layoutManager;
        if (layoutManager1 == null) {
            throw null;
        }
        ViewUtils.restoreScrollPosition(adapter1, layoutManager1);
    }

    @Override
    public void hideLoading() {
        // Hides the loading container and shows the list.
        getViewById(ViewIds.loading_container).setVisibility(View.GONE);
        ViewUtils.showList((RecyclerView) getViewById(ViewIds.list));
    }

    @Override
    public void applyTheme() {
        // Themes the whole fragment view; a missing view throws a NullPointerException.
        ThemeHelper themer = getThemer();
        View view = getView();
        if (view == null) {
            throw null;
        }
        themer.applyTheme(view);
    }

    /**
     * Passes a LoadListener to the service; each onLoaded call rebuilds the layout manager and
     * adapter from the data it receives, and its cached flag is not used.
     */
    private void loadSessions() {
        DataLoader loader = sessionsService;
        if (loader == null) {
            throw null;
        }
        loader.load(new LoadListener<SessionList>(this) {
            @Override
            public void onLoaded(boolean cached, SessionList data) {
                sessions = data;
                // A new layout manager is made for every load.
                layoutManager = new LinearLayoutManager(getActivity());
                final Date date = AgendaFragment.this.date;
                if (date != null) {
                    // getByDate replaces the list with the sessions for that date.
                    sessions = sessions.getByDate(date);
                }

                LevelGate.runIfSignedIn(getActivity(), getLevel(), new ActionCallback() {
                    @Override
                    public final void onAction() {
                        // Keeps only the sessions the user is attending
                        if (mySessions) {
                            FragmentActivity activity = getActivity();
                            if (activity == null) {
                                throw null;
                            }

                            String currentFeatureId = featureId;
                            if (currentFeatureId == null) {
                                throw null;
                            }

                            Level level = getLevel();
                            // The RSVP loader is bound to the same feature id and level as the
                            // session service.
                            StarterLoader<Rsvp> rsvpLoader = new SessionRsvpLoader(activity, currentFeatureId, level);
                            SessionList filteredBySchedule = new SessionList();

                            // Keeps sessions in their list order. Example: if A is attending, B
                            // has an RSVP but is not attending and C has none, only A remains.
                            for (Session session : sessions) {
                                Rsvp rsvp = rsvpLoader.get(session.getId());
                                if (rsvp != null && rsvp.isAttending()) {
                                    filteredBySchedule.add(session);
                                }
                            }

                            sessions = filteredBySchedule;
                        }

                    }
                });
                FragmentActivity act = getActivity();
                if (act == null) {
                    throw null;
                }

                // The adapter takes whatever sessions holds after runIfSignedIn returns, so the
                // attendance filter only reaches it if the callback has already run.
                String currentFeatureId = featureId;
                if (currentFeatureId == null) {
                    throw null;
                }

                // The adapter gets the sessions as filtered so far, plus the level and the feature
                // id.
                final AgendaAdapter adapter1 = new AgendaAdapter(act, sessions, getLevel(), currentFeatureId);
                adapter = adapter1;
                RecyclerView list = (RecyclerView) getViewById(ViewIds.list);
                LinearLayoutManager manager = layoutManager;
                if (manager == null) {
                    throw null;
                }

                // The list gets the new layout manager, a fixed size, and the adapter as wrapped
                // by wrapAdapter.
                list.setLayoutManager(manager);
                ((RecyclerView) getViewById(ViewIds.list)).setHasFixedSize(true);
                ((RecyclerView) getViewById(ViewIds.list)).setAdapter(wrapAdapter(adapter1));

                AgendaAdapter currentAdapter = adapter;
                if (currentAdapter != null) {
                    // Reapplies the filters and query that arrived while loading, because a fresh
                    // adapter starts unfiltered.
                    currentAdapter.applyFilters(filteredTracks, filteredLocations, query);
                }

                // Called after the adapter is attached and filtered.
                refresh();
            }
        });
    }
}
