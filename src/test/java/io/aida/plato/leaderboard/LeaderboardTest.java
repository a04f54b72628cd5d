/*
 * Drives the leaderboard screen inside BottomNavigationActivity under Robolectric. open() supplies
 * three board documents (all time, monthly and teams) and saves an organisation whose only feature
 * is a Leaderboard with the given config. It then starts the activity and returns the inner pager
 * of the first page. list() selects a tab and waits until that tab's RecyclerView shows a given
 * number of rows. The main looper is idled after each step so posted UI work runs before the
 * checks, and close() tears the activity down after every test.
 */
package io.aida.plato.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import io.aida.plato.ServerTestBase;
import io.aida.plato.activities.connects.UserModalActivity;
import io.aida.plato.activities.navigation.BottomNavigationActivity;
import io.aida.plato.app.R;
import io.aida.plato.base.ThemeHelper;
import io.aida.plato.components.fragments.ViewPagerAdapter;
import io.aida.plato.repository.OrganisationRepository;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The leaderboard page: its tabs, rows, search, own row and the user profile it opens. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest extends ServerTestBase {

    /**
     * Ada has the higher score and fewer points, while Bob has more points. The number a row shows
     * therefore tells the boards apart: the all-time tab shows Ada's score, 90, and the monthly
     * tab shows Bob's points, 12.
     */
    private static final String ADA = "{\"id\":\"u1\",\"name\":\"Ada Byron\",\"score\":90,\"points\":5,"
            + "\"standing\":{\"title\":\"Gold\",\"color\":\"#FFC107\"}}";
    private static final String BOB = "{\"id\":\"u2\",\"name\":\"Bob Stone\",\"score\":70,\"points\":12,"
            + "\"standing\":{\"title\":\"Silver\",\"color\":\"#9E9E9E\"}}";

    private ActivityController<?> controller;

    private ViewPager open(String config, boolean signedIn) throws Exception {
        // The all-time document wraps its users in an object, while the monthly and teams
        // documents are bare arrays. All three sit under feature 20.
        document("features/20/leaderboards", "{\"users\":[" + ADA + "," + BOB + "]}");
        document("features/20/leaderboards/period=monthly", "[" + BOB + "]");
        document("features/20/leaderboards/use_teams=true", "[{\"name\":\"Red\",\"points\":40}]");
        startServer();
        // Signing in before the activity starts lets the first binding know user u1, so Ada's row
        // can be highlighted at once.
        if (signedIn) signIn("{\"id\":\"u1\"}");
        // The organisation is saved locally, not served. Its feature id 20 matches the documents
        // above, and config chooses the tabs and whether points show.
        new OrganisationRepository(context, level).save("{\"id\":\"" + level.getLevelId() + "\",\"features\":[{\"id\":\"20\","
                + "\"type\":\"Leaderboard\",\"name\":\"Ranks\",\"config\":" + config + "}]}");
        // Registers Picasso's provider, from which Picasso.get() takes its context, before the
        // activity loads any image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        controller = Robolectric.buildActivity(BottomNavigationActivity.class, new Intent().putExtra("level", level)).setup();
        // Advances the main looper clock by two seconds so the activity's posted and delayed work
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewPager main = controller.get().findViewById(R.id.pager);
        // The activity's pager holds the feature pages. Item 0 is the leaderboard, whose view
        // holds a second pager, with the same id, for the board tabs.
        return ((ViewPagerAdapter) main.getAdapter()).getItem(0).getView().findViewById(R.id.pager);
    }

    @After
    public void close() {
        if (controller != null) {
            // Ends every activity a test started, so the next test begins with a fresh one.
            controller.pause().stop().destroy();
        }
    }

    /** The list of tab i, once it shows rows rows. */
    private RecyclerView list(ViewPager pager, int i, int rows) throws Exception {
        pager.setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View page = ((ViewPagerAdapter) pager.getAdapter()).getItem(i).getView();
        RecyclerView list = page.findViewById(R.id.list);
        // Waits for both the adapter's count and the laid-out child count to reach rows, because
        // text() reads child views, which exist only after layout.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        Thread.sleep(200);   // the page's other loads answer before the test searches
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Reads the text of view id in child row. It relies on the list already being laid out, which
     * list() waits for.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void tabsRowsSearchAndProfile() throws Exception {
        // All three boards are enabled: tab 0 is teams, tab 1 is all time and tab 2 is monthly.
        // Tab titles are expected as raw string keys, as the all-time check shows.
        ViewPager pager = open("{\"teams\":true,\"monthly\":true,\"show_points\":true}", true);
        TabLayout tabs = controller.get().findViewById(R.id.tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(3, tabs.getTabCount());
        assertEquals("leaderboard.labels.all_time", tabs.getTabAt(1).getText().toString());

        // The single team row shows the team's points.
        RecyclerView teams = list(pager, 0, 1);
        assertEquals("Red", text(teams, 0, R.id.name));
        assertEquals("40", text(teams, 0, R.id.points));

        RecyclerView allTime = list(pager, 1, 2);
        assertEquals("Ada Byron", text(allTime, 0, R.id.name));
        assertEquals("90", text(allTime, 0, R.id.points));
        // Ranks count from 1, so Bob's second row shows 2.
        assertEquals("2", text(allTime, 1, R.id.rank));
        assertEquals("Silver", text(allTime, 1, R.id.standing_title));
        // The signed-in user's own row is highlighted.
        int highlight = new ThemeHelper(context, level).getSecondaryColor();
        // Row 0 belongs to u1, the signed-in user, so its background is the theme's secondary
        // colour.
        assertEquals(highlight, ((ColorDrawable) allTime.getChildAt(0).getBackground()).getColor());

        EditText search = ((ViewPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.search);
        // Lower-case "bob" must still match Bob Stone and leave one row; clearing the field
        // restores both.
        search.setText("bob");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, allTime.getAdapter().getItemCount());
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, allTime.getAdapter().getItemCount());

        // Clicking Bob's row must start UserModalActivity. Building that activity from the started
        // Intent alone shows the intent carries enough to display Bob's name and standing.
        allTime.getChildAt(1).performClick();
        Intent profile = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(UserModalActivity.class.getName(), profile.getComponent().getClassName());
        UserModalActivity modal = Robolectric.buildActivity(UserModalActivity.class, profile).setup().get();
        assertEquals("Bob Stone", ((TextView) modal.findViewById(R.id.name)).getText().toString());
        assertEquals("Silver", ((TextView) modal.findViewById(R.id.standing_title)).getText().toString());

        // The monthly tab's single row shows Bob's 12 points.
        RecyclerView monthly = list(pager, 2, 1);
        assertEquals("12", text(monthly, 0, R.id.points));
    }

    @Test
    public void oneBoardHidesTheTabStripAndPointsWhenOffAndHighlightsALaterSignIn() throws Exception {
        // An empty config leaves one board, all time, so the tab strip is gone and points are
        // hidden; no user is signed in at the start.
        ViewPager pager = open("{}", false);
        assertEquals(View.GONE, controller.get().findViewById(R.id.tabs).getVisibility());
        RecyclerView allTime = list(pager, 0, 2);
        assertEquals(View.GONE, allTime.getChildAt(0).findViewById(R.id.points).getVisibility());
        // Signed in elsewhere, the user comes back to the board: the rows are bound again with their own highlighted.
        signIn("{\"id\":\"u1\"}");
        // pause() then resume() brings the user back to the board; the looper must run before the
        // rows show the new highlight.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(new ThemeHelper(context, level).getSecondaryColor(), ((ColorDrawable) allTime.getChildAt(0).getBackground()).getColor());
    }
}
