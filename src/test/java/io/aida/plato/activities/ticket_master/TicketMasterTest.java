/*
 * Tests the ticket-master organiser screens for sub-organisation org-2. openExpo signs in u1,
 * saves org-2 with two locations, selects L1 for org-2's level and returns the intent that opens
 * TMTicketsActivity. Tests then preload the local ticket and log stores and the server documents,
 * start the server and launch. The main test follows the ticket sync, a failed and then retried
 * log fetch, search, and the settings, scan and new-attendee screens. The others check that a scan
 * kept as pending is sent when the tickets screen next opens, and that a created attendee is
 * posted and listed after a resume.
 */
package io.aida.plato.activities.ticket_master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.ServerTestBase;
import io.aida.plato.app.R;
import io.aida.plato.base.ThemeHelper;
import io.aida.plato.features.TicketLogsService;
import io.aida.plato.features.TicketsService;
import io.aida.plato.repository.SubOrganisationRepository;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J25: the ticket-master organiser screen. */
@RunWith(RobolectricTestRunner.class)
public class TicketMasterTest extends ServerTestBase {

    /**
     * The tickets screen of the current test; close destroys it, while the other screens are
     * destroyed inside the tests.
     */
    private ActivityController<TMTicketsActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs in with org-2 (Hall A selected, Hall B) as a sub-organisation; the intent opens its tickets. */
    private Intent openExpo() {
        // Must run before any launch; the sub-organisation store is kept for user u1.
        signIn("{\"id\":\"u1\"}");
        new SubOrganisationRepository(context, level, "u1", level.getLevelId()).save("[{\"id\":\"org-2\",\"name\":\"Expo\","
                + "\"locations\":[{\"id\":\"L1\",\"title\":\"Hall A\"},{\"id\":\"L2\",\"title\":\"Hall B\"}]}]");
        // Stored against org-2's level, where the tickets, scan and settings screens read the
        // selected location.
        LevelLabels.INSTANCE.setSelectedLocationId(context, Level.forOrganisation("", "", "org-2"), "L1");
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The intent names org-2, while the level extra is the outer organisation's.
        return new Intent(context, TMTicketsActivity.class).putExtra("level", level).putExtra("organisation_id", "org-2");
    }

    @Test
    public void ticketsSyncSearchAndScreens() throws Exception {
        Intent open = openExpo();
        Level expo = Level.forOrganisation("", "", "org-2");
        // Saved out of sort order, t2 before t1; the first row showing t1 shows that sort_key
        // orders the list.
        new TicketsService.Store(context, "org-2", level).save("[{\"id\":\"t2\",\"name\":\"Grace\",\"sort_key\":\"b\"},"
                + "{\"id\":\"t1\",\"name\":\"Ada\",\"sort_key\":\"a\"}]");
        // A pending local log of t1 at L1, which is uploaded once logs sync.
        new TicketLogsService.Store(context, "org-2", level).save("[{\"ticket_id\":\"t1\",\"location_id\":\"L1\",\"pending\":true}]");
        // The server has t1, t2 and an extra t3, so one new ticket is loaded.
        document("/organisations/org-2/tickets", "[{\"id\":\"t1\",\"name\":\"Ada\",\"sort_key\":\"a\"},"
                + "{\"id\":\"t2\",\"name\":\"Grace\",\"sort_key\":\"b\"},{\"id\":\"t3\",\"name\":\"Alan\",\"sort_key\":\"c\"}]");
        // Started only after both local stores and the tickets document are in place.
        startServer();   // no ticket logs yet: their first fetch fails
        controller = Robolectric.buildActivity(TMTicketsActivity.class, open).setup();
        TMTicketsActivity screen = controller.get();
        View indicator = screen.findViewById(R.id.data_fetch_indicator);
        assertEquals("Expo", text(screen, R.id.event_name));
        assertEquals("Hall A", text(screen, R.id.selected_location));
        RecyclerView list = screen.findViewById(R.id.list);
        // A short idle lets the locally stored tickets bind before the first row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Ada", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The status bar takes the theme colour of the outer level.
        assertEquals(new ThemeHelper(context, level).getStatusBarColor(), screen.getWindow().getStatusBarColor());

        // A failed log fetch leaves logs fetchable on the next resume.
        await(() -> ShadowToast.showedToast("1 new tickets loaded"));
        // loadingLogs is private, so reflection reads it; the wait ends once the failed log fetch
        // has cleared it.
        Field loadingLogs = TMTicketsActivity.class.getDeclaredField("loadingLogs");
        loadingLogs.setAccessible(true);
        await(() -> {
            try {
                return !loadingLogs.getBoolean(screen);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(View.INVISIBLE, indicator.getVisibility());
        // Restarted with a ticket_logs document holding one log, for t2 at L1.
        stopServer();
        document("/organisations/org-2/ticket_logs", "[{\"id\":\"l9\",\"ticket_id\":\"t2\",\"location_id\":\"L1\"}]");
        startServer();
        // Pausing and resuming is what retries the log fetch.
        controller.pause().resume();
        // The pending local log is uploaded ("1 Ticket Logs synced") and the server's log is
        // loaded ("1 new ticket logs loaded").
        await(() -> "1 Ticket Logs synced".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("1 new ticket logs loaded"));
        assertEquals(View.INVISIBLE, indicator.getVisibility());
        // Three tickets after the sync, t3 having come from the server.
        await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        // The first row is t1, whose log at L1 marks it checked in.
        assertEquals("Checked in", ((TextView) list.getChildAt(0).findViewById(R.id.status)).getText().toString());

        ((EditText) screen.findViewById(R.id.search)).setText("gra");
        // The lower-case query "gra" leaves one of the three tickets, so matching ignores case.
        assertEquals(1, list.getAdapter().getItemCount());

        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.settings).performClick();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        // Settings is started for a result with this request code; receiveResult below answers it.
        assertEquals(1018, settings.requestCode);
        assertEquals("org-2", settings.intent.getStringExtra("organisation_id"));
        screen.findViewById(R.id.scan).performClick();
        Intent scan = shadow.getNextStartedActivity();
        assertEquals(TMOrganiserScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scan screen receives the selected location, L1.
        assertEquals("L1", scan.getStringExtra("location_id"));
        screen.findViewById(R.id.new_attendee).performClick();
        Intent create = shadow.getNextStartedActivityForResult().intent;
        assertEquals(TMCreateTicketActivity.class.getName(), create.getComponent().getClassName());
        // Each captured intent is set up and torn down at once, which shows that the screen starts
        // from it.
        Robolectric.buildActivity(TMOrganiserScanActivity.class, scan).setup().pause().stop().destroy();
        Robolectric.buildActivity(TMCreateTicketActivity.class, create).setup().pause().stop().destroy();

        // Settings: the location picked is the one the screen reads, confirmed with RESULT_OK, which closes the screen.
        ActivityController<TMSettingsActivity> picker = Robolectric.buildActivity(TMSettingsActivity.class, settings.intent).setup();
        ((LinearLayout) picker.get().findViewById(R.id.locations)).getChildAt(1).performClick();
        // Tapping the second location confirms at once with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        // The choice is stored as L2 for org-2's level.
        assertEquals("L2", LevelLabels.INSTANCE.selectedLocationId(context, expo));
        picker.pause().stop().destroy();
        // Delivering RESULT_OK for the settings request finishes the tickets screen.
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }

    /**
     * Types the code, taps check-in and returns the message shown.
     */
    private static String checkIn(Activity scan, String code) {
        ((EditText) scan.findViewById(R.id.code)).setText(code);
        scan.findViewById(R.id.check_in).performClick();
        return text(scan, R.id.result);
    }

    @Test
    public void scannedKnownCodeIsSyncedOnResume() throws Exception {
        Intent open = openExpo();
        new TicketsService.Store(context, "org-2", level).save("[{\"id\":\"t1\",\"name\":\"Ada\"}]");
        document("/organisations/org-2/tickets", "[{\"id\":\"t1\",\"name\":\"Ada\"}]");
        document("/organisations/org-2/ticket_logs", "[]");
        startServer();
        ActivityController<TMOrganiserScanActivity> scan = Robolectric.buildActivity(TMOrganiserScanActivity.class,
                new Intent(open).setClass(context, TMOrganiserScanActivity.class).putExtra("location_id", "L1")).setup();
        TicketLogsService.Store logs = new TicketLogsService.Store(context, "org-2", level);
        // An unknown code reports the failure and stores no log.
        assertEquals("No ticket has the code t9", checkIn(scan.get(), "t9"));
        assertTrue(logs.load().isEmpty());
        assertEquals("Ada is checked in", checkIn(scan.get(), "t1"));
        // A known code is logged locally as pending until the next sync.
        assertTrue(logs.load().get(0).isPending());
        scan.pause().stop().destroy();

        // Launching the tickets screen uploads the pending log.
        controller = Robolectric.buildActivity(TMTicketsActivity.class, open).setup();
        await(() -> ShadowToast.showedToast("1 Ticket Logs synced"));
        JSONObject sent = new JSONArray(serverDocument("/organisations/org-2/ticket_logs")).getJSONObject(0);
        // The uploaded log carries the scanned ticket and its location.
        assertEquals("t1 L1", sent.getString("ticket_id") + " " + sent.getString("location_id"));
    }

    @Test
    public void newAttendeeIsPostedAndListed() throws Exception {
        Intent open = openExpo();
        document("/organisations/org-2/tickets", "[{\"id\":\"t1\",\"name\":\"Ada\"}]");
        startServer();
        controller = Robolectric.buildActivity(TMTicketsActivity.class, open).setup();
        await(() -> ShadowToast.showedToast("1 new tickets loaded"));
        controller.get().findViewById(R.id.new_attendee).performClick();
        ActivityController<TMCreateTicketActivity> create = Robolectric.buildActivity(TMCreateTicketActivity.class,
                shadowOf(controller.get()).getNextStartedActivityForResult().intent).setup();
        // A save with an empty name is refused with a toast.
        create.get().findViewById(R.id.save).performClick();
        assertTrue(ShadowToast.showedToast("Enter the attendee's name"));
        ((EditText) create.get().findViewById(R.id.name)).setText("Grace");
        create.get().findViewById(R.id.save).performClick();
        // Finishing is awaited because the post completes asynchronously.
        await(() -> create.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create.get()).getResultCode());
        assertEquals(2, new JSONArray(serverDocument("/organisations/org-2/tickets")).length());   // the blank name sent nothing
        create.pause().stop().destroy();

        // Resuming reloads the tickets, now including the new attendee.
        controller.pause().resume();
        RecyclerView list = controller.get().findViewById(R.id.list);
        await(() -> list.getChildCount() == 2);
        // The new attendee is listed second, after t1.
        assertEquals("Grace", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
    }
}
