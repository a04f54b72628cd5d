/*
 * Exercises the agenda page and the screens it opens. The test server serves two sessions for
 * feature 20, the organisation colours track Main green, and a stored RSVP marks the first session
 * attended by u1. The default time zone is forced to UTC before each test and restored after, so
 * times format the same everywhere. agenda hosts AgendaFragment in a bare FragmentActivity, card
 * lays the list out so view holders exist, and every activity opened goes into a list that close
 * destroys. Filters, searches and new items reach the page as EventBus events posted from the test
 * thread.
 */
package io.aida.plato.activities.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import de.greenrobot.event.EventBus;
import io.aida.plato.ServerTestBase;
import io.aida.plato.activities.blog.LocationModalActivity;
import io.aida.plato.activities.navigation.FeatureItemModalActivity;
import io.aida.plato.activities.posts.PostEvent;
import io.aida.plato.app.R;
import io.aida.plato.models.Location;
import io.aida.plato.models.LocationList;
import io.aida.plato.models.Rsvp;
import io.aida.plato.models.TrackList;
import io.aida.plato.repository.OrganisationRepository;
import io.aida.plato.repository.SessionRsvpRepository;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J19: the agenda page, its session cards and the location and session modals. */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest extends ServerTestBase {

    /**
     * Has an address and coordinates, so it is the mappable location the location-modal checks
     * use.
     */
    private static final String HALL = "{\"id\":\"L1\",\"title\":\"Hall A\",\"address\":\"1 Main St\",\"latitude\":1.5,\"longitude\":2.5}";
    /**
     * Runs 12:00 to 13:30 UTC on the first day on track Main, with one speaker and an image URL on
     * a closed local port.
     */
    private static final String KEYNOTE = "{\"id\":\"s1\",\"title\":\"Keynote\",\"start_time\":\"2030-05-01T12:00:00Z\","
            + "\"end_time\":\"2030-05-01T13:30:00Z\",\"track_name\":\"Main\",\"location\":" + HALL
            + ",\"image\":{\"url\":\"http://127.0.0.1:1/k.png\"},\"speakers\":[{\"id\":\"u3\",\"name\":\"Ada Lovelace\"}]}";
    /**
     * The next day, with no track, and a location holding only id and title. It serves as the
     * location that opens nothing.
     */
    private static final String WORKSHOP = "{\"id\":\"s2\",\"title\":\"Workshop\",\"start_time\":\"2030-05-02T12:00:00Z\","
            + "\"end_time\":\"2030-05-02T14:00:00Z\",\"location\":{\"id\":\"L2\",\"title\":\"Room 2\"}}";

    /**
     * Every controller opened through open, so close can destroy them all, including modals.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Captured at construction, before sessions changes the default, so close can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void sessions() throws Exception {
        // Set before anything is parsed or formatted, so a 12:00Z start shows as 12:00 PM.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        document("features/20/sessions", "{\"sessions\":[" + KEYNOTE + "," + WORKSHOP + "]}");
        startServer();
        signIn("{\"id\":\"u1\"}");
        storeOrganisation("{}");
        // Stores s1 as attending for u1 and feature 20. Only the Keynote card shows the RSVP
        // badge, and my_sessions narrows to it.
        new SessionRsvpRepository(context, level, "u1", "20").save(new Rsvp(new JSONObject("{\"id\":\"s1\",\"attending\":true}")), true);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        TimeZone.setDefault(zone);
    }

    /**
     * Saves the organisation with the Agenda feature's config and the Main track colour.
     * questionsHiddenWhenTheConfigDisallowsThem calls it again to replace the empty config stored
     * in sessions.
     */
    private void storeOrganisation(String agendaConfig) {
        new OrganisationRepository(context, level).save("{\"id\":\"" + level.getLevelId() + "\",\"theme\":{\"track_colors\":"
                + "{\"Main\":\"#00FF00\"}},\"default_image\":{\"url\":\"http://127.0.0.1:1/d.png\"},\"features\":"
                + "[{\"id\":\"20\",\"type\":\"Agenda\",\"name\":\"Agenda\",\"config\":" + agendaConfig + "}]}");
    }

    /** Taps the first card and opens the session modal it starts. */
    private Activity openFirstSession(RecyclerView list) {
        // card lays the list out before the tap, so the holder exists. The started intent must
        // target FeatureItemModalActivity before it is opened as its own activity.
        card(list, 0).performClick();
        Intent session = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(FeatureItemModalActivity.class.getName(), session.getComponent().getClassName());
        return open(FeatureItemModalActivity.class, session);
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        // Each controller is recorded for close, and one second of looper time lets post-create
        // work run before the caller reads views.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller.get();
    }

    /** Shows the agenda page with these arguments and waits for the server's sessions. */
    private RecyclerView agenda(String date, boolean mine, int expected) throws Exception {
        // A bare FragmentActivity hosts the page, so the fragment is tested with only the
        // arguments given here.
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        Bundle arguments = new Bundle();
        arguments.putParcelable("level", level);
        arguments.putString("feature_id", "20");
        arguments.putString("date", date);
        // A date limits the list to that day and my_sessions to RSVP'd sessions. null for date
        // leaves every day, as narrowsToADayAndToMySessions shows.
        arguments.putBoolean("my_sessions", mine);
        AgendaFragment page = new AgendaFragment();
        page.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.markAsRead();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The hidden loading container is taken as the sign that the server's sessions have
        // arrived, before the item count is asserted.
        await(() -> host.findViewById(R.id.loading_container).getVisibility() == View.GONE);
        RecyclerView list = host.findViewById(R.id.list);
        assertEquals(expected, list.getAdapter().getItemCount());
        return list;
    }

    private static View card(RecyclerView list, int position) {
        // measure then a 1000 by 4000 layout make the RecyclerView bind holders for the rows the
        // tests read. It is redone on every call, so rows reflect data changed by posted events.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void listsFiltersAndOpensSessions() throws Exception {
        RecyclerView list = agenda(null, false, 2);
        View keynote = card(list, 0);
        assertEquals("Keynote", text(keynote, R.id.title));
        // 12:00Z to 13:30Z in UTC formats as 12:00 PM - 1:30 PM.
        assertEquals("12:00 PM - 1:30 PM", text(keynote, R.id.time));
        assertEquals("Hall A", text(keynote, R.id.location));
        // Main maps to #00FF00 in track_colors, which reads back as the opaque ARGB value
        // 0xFF00FF00.
        assertEquals(0xFF00FF00, ((ColorDrawable) keynote.getBackground()).getColor());
        assertEquals(View.VISIBLE, keynote.findViewById(R.id.rsvp_badge).getVisibility());
        assertEquals(View.GONE, card(list, 1).findViewById(R.id.rsvp_badge).getVisibility());

        TrackList main = new TrackList();
        main.add("Main");
        LocationList room = new LocationList();
        room.add(new Location(new JSONObject("{\"id\":\"L2\"}")));
        // The Main track filter keeps only the Keynote. The location filter below, holding only id
        // L2, keeps only the Workshop.
        EventBus.getDefault().post(new FilterEvent(main, new LocationList()));
        assertEquals(1, count(list));
        EventBus.getDefault().post(new FilterEvent(new TrackList(), room));
        assertEquals("Workshop", text(card(list, 0), R.id.title));
        // Filters are cleared before searching, and KEY still finds Keynote, so the search ignores
        // case.
        EventBus.getDefault().post(new FilterEvent(new TrackList(), new LocationList()));
        EventBus.getDefault().post(new SearchEvent("KEY"));
        assertEquals("Keynote", text(card(list, 0), R.id.title));
        EventBus.getDefault().post(new SearchEvent(""));
        // A PostEvent of type Survey leaves the count at 2. The Session one below adds Panel,
        // which shows as the third card.
        EventBus.getDefault().post(new PostEvent("{\"id\":\"s3\",\"title\":\"Panel\"}", "Survey"));
        assertEquals(2, count(list));
        EventBus.getDefault().post(new PostEvent("{\"id\":\"s3\",\"title\":\"Panel\",\"start_time\":\"2030-05-01T15:00:00Z\","
                + "\"end_time\":\"2030-05-01T16:00:00Z\",\"image\":{\"url\":\"http://127.0.0.1:1/p.png\"}}", "Session"));
        assertEquals("Panel", text(card(list, 2), R.id.title));

        // A session opens in the feature item modal, titled with it, its card above Notes and Questions.
        Activity item = openFirstSession(list);
        assertEquals("Keynote", item.getTitle().toString());
        View body = item.findViewById(R.id.fragment_container);
        assertEquals("Keynote", text(body, R.id.title));
        assertEquals("12:00 PM - 1:30 PM", text(body, R.id.time));
        assertEquals("Hall A", text(body, R.id.location));
        // The speaker is exposed through the speaker1 view's content description.
        assertEquals("Ada Lovelace", body.findViewById(R.id.speaker1).getContentDescription());
        assertEquals(View.VISIBLE, body.findViewById(R.id.questions).getVisibility());
        // Notes passes the session JSON in the session extra, and the notes modal is titled with
        // the session.
        body.findViewById(R.id.notes).performClick();
        Intent notes = shadowOf(item).getNextStartedActivity();
        assertEquals("s1", new JSONObject(notes.getStringExtra("session")).getString("id"));
        assertEquals("Keynote", open(SessionNotesModalActivity.class, notes).getTitle().toString());
        Activity host = (Activity) list.getContext();

        // A mappable location opens the location modal; one without map or directions does nothing.
        card(list, 1).findViewById(R.id.location_container).performClick();
        // The first tap, on card 1, must start nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
        card(list, 0).findViewById(R.id.location_container).performClick();
        LocationModalActivity modal = open(LocationModalActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("Hall A", modal.getTitle().toString());
        View place = modal.findViewById(R.id.fragment_container);
        assertEquals("1 Main St", text(place, R.id.address));
        // Directions stay hidden for this location, while the map link opens a geo: URI built from
        // latitude 1.5 and longitude 2.5.
        assertEquals(View.GONE, place.findViewById(R.id.directions).getVisibility());
        place.findViewById(R.id.map_link).performClick();
        assertTrue(shadowOf(modal).getNextStartedActivity().getDataString().startsWith("geo:1.5,2.5"));
        // Back must finish the modal.
        modal.onBackPressed();
        assertTrue(modal.isFinishing());
    }

    @Test
    public void narrowsToADayAndToMySessions() throws Exception {
        // Each call hosts a new page. The second day leaves only the Workshop, my_sessions leaves
        // only the RSVP'd Keynote, and both together leave nothing.
        assertEquals("Workshop", text(card(agenda("2030-05-02", false, 1), 0), R.id.title));
        assertEquals("Keynote", text(card(agenda(null, true, 1), 0), R.id.title));
        agenda("2030-05-02", true, 0);
    }

    @Test
    public void questionsHiddenWhenTheConfigDisallowsThem() throws Exception {
        // Overwrites the organisation saved in sessions before the page is shown, so the
        // allow_questions false setting reaches the session modal.
        storeOrganisation("{\"allow_questions\":false}");
        Activity item = openFirstSession(agenda(null, false, 2));
        assertEquals(View.VISIBLE, item.findViewById(R.id.notes).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.questions).getVisibility());
    }
}
