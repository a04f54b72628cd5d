/*
 * Drives an audio album page hosted in BottomNavigationActivity. open registers three 60-second
 * tracks with ShadowMediaPlayer, stores the album document for feature g1, starts the server,
 * optionally signs in, saves an organisation whose only feature is that AudioGallery, and
 * launches. The list and controller it sets are then shared by row, mark, click and close. Each
 * helper idles the main looper for 200 ms so that clicks and player updates apply before views are
 * read. Tests check the docked player, the previous and next buttons, the now_playing mark, and
 * whether a track view is recorded on the server.
 */
package io.aida.plato.activities.galleries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import io.aida.plato.ServerTestBase;
import io.aida.plato.activities.navigation.BottomNavigationActivity;
import io.aida.plato.app.R;
import io.aida.plato.repository.OrganisationRepository;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The audio album page: its rows and the docked player. */
@RunWith(RobolectricTestRunner.class)
public class AudioGalleryTest extends ServerTestBase {

    /**
     * Set by open and destroyed by close; stays null if open never ran.
     */
    private ActivityController<BottomNavigationActivity> controller;
    /**
     * The album's track list, found by open and read by row.
     */
    private RecyclerView list;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private View row(int position) {
        // Idles first so that changes posted by the last action reach the rows before the holder
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int mark(int position) {
        // VISIBLE for the row of the playing track, GONE for the others.
        return row(position).findViewById(R.id.now_playing).getVisibility();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Opens the page of an album of three tracks, a user signed in or not, and gives the activity. */
    private BottomNavigationActivity open(boolean signedIn) throws Exception {
        StringBuilder items = new StringBuilder();
        for (String id : new String[]{"a", "b", "c"}) {
            String url = "http://127.0.0.1:1/" + id + ".mp3";
            // Gives each URL a 60000 ms duration and no preparation delay, so ShadowMediaPlayer
            // can prepare it at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
            // A comma goes before every entry except the first, giving a valid array of tracks a,
            // b and c.
            items.append(items.length() == 0 ? "" : ",").append("{\"id\":\"").append(id).append("\",\"title\":\"Talk ")
                    .append(id).append("\",\"url\":\"").append(url).append("\",\"created_at\":\"2020-01-01T10:00:00Z\"}");
        }
        // created_at lies in the past, so each row's time label ends in "ago".
        document("features/g1/feeds/galleries", "{\"albums\":[{\"id\":\"al\",\"cover\":{\"images\":[\"http://127.0.0.1:1/c.png\"]},"
                + "\"items\":[" + items + "]}]}");
        startServer();
        if (signedIn) {
            // Only the signed-in case has a user that a track view can be recorded for.
            signIn("{\"id\":\"u1\"}");
        }
        new OrganisationRepository(context, level).save("{\"id\":\"" + level.getLevelId() + "\",\"name\":\"Summit\","
                + "\"features\":[{\"id\":\"g1\",\"type\":\"AudioGallery\",\"name\":\"Talks\"}]}");
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Only the level is passed; the page shown comes from the organisation's single feature.
        controller = Robolectric.buildActivity(BottomNavigationActivity.class, new Intent().putExtra("level", level)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BottomNavigationActivity main = controller.get();
        list = main.findViewById(R.id.list);
        // Waits until all three track rows are attached.
        await(() -> list.getAdapter() != null && list.getChildCount() == 3);
        return main;
    }

    @Test
    public void tappingATrackPlaysTheAlbumFromItAndMarksIt() throws Exception {
        BottomNavigationActivity main = open(true);
        assertEquals("Talk a", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) row(0).findViewById(R.id.time)).getText().toString().contains("ago"));
        View player = main.findViewById(R.id.player);
        // The player stays hidden until a track is tapped.
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.GONE, mark(1));

        // Tapping the second track plays the album from it: it is first, so "previous" is hidden.
        click(row(1));
        // The tapped second track becomes the start of the queue.
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("Talk b", ((TextView) main.findViewById(R.id.audio_title)).getText().toString());
        assertEquals(View.VISIBLE, mark(1));
        assertEquals(View.GONE, mark(0));
        // INVISIBLE rather than GONE, so the button keeps its space in the player.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.previous).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.next).getVisibility());
        // It is recorded as the user's view of the track.
        await(() -> serverDocument("features/g1/galleries/b/view").contains("\"id\""));

        // Next plays the last track: "next" is hidden and the mark moves.
        click(main.findViewById(R.id.next));
        // From track b, next plays c, the last of the three.
        assertEquals("Talk c", ((TextView) main.findViewById(R.id.audio_title)).getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.next).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.previous).getVisibility());
        assertEquals(View.VISIBLE, mark(2));
        assertEquals(View.GONE, mark(1));

        // Closing the player hides it and clears the mark.
        click(main.findViewById(R.id.close));
        // Closing hides the player, and no row keeps the mark.
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.GONE, mark(2));
    }

    @Test
    public void playsSignedOutWithoutSending() throws Exception {
        BottomNavigationActivity main = open(false);
        click(row(0));
        assertEquals("Talk a", ((TextView) main.findViewById(R.id.audio_title)).getText().toString());
        // The real sleep gives a background send time to run before the looper is idled.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // With no user signed in, no view of track a is recorded.
        assertEquals("", serverDocument("features/g1/galleries/a/view"));
    }
}
