/*
 * Exercises the session notes and session questions modals under Robolectric against the base
 * class's test server, plus the SessionPermissions flags. Setup stores a questions document for
 * session s1, starts the server and signs in user u1. Each test then opens a modal through open,
 * which first writes the organisation's standing setting and records the controller so close can
 * tear it down. row waits for the adapter count and then forces a layout, so assertions read views
 * that are already bound. The order matters: store the document, start the server, sign in, then
 * launch.
 */
package io.aida.plato.activities.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import io.aida.plato.ServerTestBase;
import io.aida.plato.app.R;
import io.aida.plato.models.EventNote;
import io.aida.plato.models.FeatureConfig;
import io.aida.plato.repository.OrganisationRepository;
import io.aida.plato.repository.SessionNoteRepository;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J20: the session notes and session questions modals, and the session permissions. */
@RunWith(RobolectricTestRunner.class)
public class SessionModalsTest extends ServerTestBase {

    /**
     * Every controller launched by open; close destroys each one after the test, including the
     * second modal that some tests open.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void questions() throws Exception {
        // Truncated to whole seconds so the ISO string has no fraction; going back five minutes is
        // what gives the row's "5 minutes ago" text.
        String asked = Instant.now().minus(5, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS).toString();
        document("features/20/sessions/s1/questions", "{\"questions\":[{\"id\":\"q1\",\"text\":\"Why?\",\"created_at\":\""
                + asked + "\",\"user\":{\"id\":\"u2\",\"name\":\"Ada\",\"standing\":{\"title\":\"Gold\",\"color\":\"#FFD700\","
                + "\"image_url\":\"http://127.0.0.1:1/g.png\"}}}]}");
        // Started after the questions document is set, so the modal's first fetch sees it.
        startServer();
        signIn("{\"id\":\"u1\",\"name\":\"Bo\"}");
        // Registered so that Picasso image loads, such as the standing image, have a provider in
        // the test context.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            // Runs pause, stop and destroy in lifecycle order for every controller, even when a
            // test failed midway.
            controller.pause().stop().destroy();
        }
    }

    private <A extends Activity> A open(Class<A> type, boolean standings) throws Exception {
        // Saved before each launch so the modal reads this call's standing_enabled value; a later
        // open with true overwrites an earlier false.
        new OrganisationRepository(context, level).save("{\"id\":\"" + level.getLevelId() + "\",\"settings\":{\"features\":"
                + "{\"standing_enabled\":" + standings + "}},\"features\":[]}");
        Intent intent = new Intent().putExtra("level", level).putExtra("feature_id", "20").putExtra("title", "Keynote")
                .putExtra("session", "{\"id\":\"s1\",\"title\":\"Keynote\"}");
        // setup drives create, start and resume in one call.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Idles the main looper for a second so posted work, such as loading the note or the
        // questions, finishes before the title check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The title comes from the intent's "title" extra.
        assertEquals("Keynote", controller.get().getTitle().toString());
        return controller.get();
    }

    /**
     * Back must finish the modal and queue top_to_bottom_exit as its pending exit animation.
     */
    private static void closesWithTransition(Activity modal) {
        modal.onBackPressed();
        assertTrue(modal.isFinishing());
        assertEquals(R.anim.top_to_bottom_exit, shadowOf(modal).getPendingTransitionExitAnimationResourceId());
    }

    /** The row at position once the list holds count questions. */
    private static View row(Activity modal, int position, int count) throws Exception {
        // Waits on the adapter count first because questions arrive asynchronously; before that,
        // the view holder for the position would be null.
        await(() -> ((RecyclerView) modal.findViewById(R.id.list)).getAdapter().getItemCount() == count);
        RecyclerView list = modal.findViewById(R.id.list);
        // The list is not in a sized window, so measuring and laying it out by hand at 1000 by
        // 2000 creates holders for the visible positions.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void notesShowTheStoredNoteAndSaveTheTypedOne() throws Exception {
        // Stored for user u1, feature 20 and session s1, the same ids that open passes, so the
        // modal shows this note on launch.
        new SessionNoteRepository(context, level, "u1", "20").save(new EventNote(new JSONObject("{\"id\":\"s1\",\"text\":\"Bring laptop\"}")));
        SessionNotesModalActivity notes = open(SessionNotesModalActivity.class, false);
        EditText note = notes.findViewById(R.id.note);
        assertEquals("Bring laptop", note.getText().toString());
        note.setText("Slides at 3");
        // Save is clicked before closing; the reopened modal showing the new text proves that the
        // save persisted.
        notes.findViewById(R.id.save).performClick();
        closesWithTransition(notes);
        Activity again = open(SessionNotesModalActivity.class, false);
        // Read through fragment_container because the note field lives in the fragment.
        assertEquals("Slides at 3", text(again.findViewById(R.id.fragment_container), R.id.note));
    }

    @Test
    public void questionsAreListedAndAsked() throws Exception {
        // With standings off, the row's standing container is hidden even though the asker has a
        // standing.
        SessionQuestionsModalActivity modal = open(SessionQuestionsModalActivity.class, false);
        View row = row(modal, 0, 1);
        assertEquals("Ada", text(row, R.id.name));
        assertEquals("Why?", text(row, R.id.question));
        assertEquals("5 minutes ago", text(row, R.id.created_time));
        assertEquals(View.GONE, row.findViewById(R.id.standing_container).getVisibility());

        EditText input = modal.findViewById(R.id.question_input);
        // A whitespace-only question is tried first; the document check below shows it was never
        // posted.
        input.setText("  ");
        modal.findViewById(R.id.ask).performClick();
        input.setText("How?");
        modal.findViewById(R.id.ask).performClick();
        // Position 1 with a count of 2: the new question follows the stored one.
        row = row(modal, 1, 2);
        assertFalse(serverDocument("features/20/sessions/s1/questions").contains("\"  \""));
        assertTrue(serverDocument("features/20/sessions/s1/questions").contains("How?"));
        // The name comes from the signed-in user u1.
        assertEquals("Bo", text(row, R.id.name));
        closesWithTransition(modal);

        // With standings enabled, the asker's standing shows.
        row = row(open(SessionQuestionsModalActivity.class, true), 0, 2);
        // The second modal, opened with standings on, still lists two questions, so the asked one
        // persisted on the server.
        assertEquals(View.VISIBLE, row.findViewById(R.id.standing_container).getVisibility());
        assertEquals("Gold", text(row, R.id.standing_title));
    }

    @Test
    public void permissionsFromTheConfig() throws Exception {
        // With an empty config every key is missing, so each flag takes its default: all true
        // except post-session ratings.
        SessionPermissions defaults = new SessionPermissions(new FeatureConfig(new JSONObject()));
        assertTrue(defaults.isQuestionsAllowed() && defaults.isRatingsAllowed() && defaults.isRsvpAllowed()
                && defaults.isSearchEnabled() && defaults.isNotesAllowed());
        assertFalse(defaults.isRatingsPostSessionAllowed());
        // Each key is set opposite to its default, which flips every flag.
        SessionPermissions set = new SessionPermissions(new FeatureConfig(new JSONObject("{\"allow_questions\":false,"
                + "\"allow_ratings_post_session\":true,\"allow_ratings\":false,\"allow_rsvp\":false,\"search_enabled\":false,"
                + "\"allow_notes\":false}")));
        assertFalse(set.isQuestionsAllowed() || set.isRatingsAllowed() || set.isRsvpAllowed() || set.isSearchEnabled()
                || set.isNotesAllowed());
        assertTrue(set.isRatingsPostSessionAllowed());
    }
}
