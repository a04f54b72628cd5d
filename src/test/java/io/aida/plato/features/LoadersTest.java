/*
 * Checks the order in which feature loaders deliver data. A listener first gets the stored value
 * flagged cached, then the server's value flagged fresh, which is stored for the next load.
 * Recorder captures each delivery as text and waits until a fresh value arrives or the loader
 * hides its loading indicator, which is how a failed fetch shows. Further tests check that a
 * server error keeps the stored value and that query settings narrow what comes back.
 */
package io.aida.plato.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.aida.plato.ServerTestBase;
import io.aida.plato.base.FeatureCallback;
import io.aida.plato.models.ConnectGroupUser;
import io.aida.plato.models.Exhibitor;
import io.aida.plato.models.Posts;
import io.aida.plato.repository.ExhibitorRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feature loaders: the stored value first, then the server's, which is stored. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest extends ServerTestBase {

    /** Records every delivery, and whether a failure reached the screen. */
    private static final class Recorder<T> extends LoadListener<T> {
        final List<String> deliveries = new ArrayList<>();
        /**
         * A one-element array, so the callback passed to super can set it; no field of this object
         * can be referenced before the super call finishes.
         */
        final boolean[] hidden;
        T fresh;

        private Recorder(boolean[] hidden) {
            super(new FeatureCallback() {
                @Override
                public void hideLoading() {
                    // Called when loading ends; await treats it as the end of a load that brought
                    // no fresh data.
                    hidden[0] = true;
                }
            });
            this.hidden = hidden;
        }

        static <T> Recorder<T> create() {
            return new Recorder<>(new boolean[1]);
        }

        @Override
        public void onLoaded(boolean cached, T data) {
            // Records each delivery as the cached flag and the data text, in arrival order.
            deliveries.add(cached + " " + data);
            if (!cached) {
                fresh = data;
            }
        }

        Recorder<T> await() throws InterruptedException {
            // Stops waiting on fresh data or on hideLoading, whichever comes first.
            ServerTestBase.await(() -> fresh != null || hidden[0]);
            return this;
        }
    }

    @Test
    public void storedValueFirstThenTheServers() throws Exception {
        document("features/f1/feeds/exhibitors", "{\"name\":\"Expo\"}");
        startServer();
        Recorder<Exhibitor> first = Recorder.create();
        new ExhibitorsFeature(context, "f1", level).load(first);
        first.await();
        // With nothing stored, the cached delivery is an empty object, and the server's Expo
        // arrives after it.
        assertEquals(List.of("true {}", "false {\"name\":\"Expo\"}"), first.deliveries);

        Recorder<Exhibitor> second = Recorder.create();
        new ExhibitorsFeature(context, "f1", level).load(second);
        // A new loader's first, cached delivery is now the value fetched before.
        assertEquals("true {\"name\":\"Expo\"}", second.deliveries.get(0));
    }

    @Test
    public void serverErrorLeavesTheStore() throws Exception {
        startServer();
        // No document is served for feature gone, so the fetch fails.
        new ExhibitorRepository(context, "gone", level).save("{\"name\":\"Old\"}");
        Recorder<Exhibitor> recorder = Recorder.create();
        new ExhibitorsFeature(context, "gone", level).load(recorder);
        assertTrue(recorder.await().hidden[0]);
        // Only the cached delivery arrives, and the stored Old value is left in place.
        assertEquals(1, recorder.deliveries.size());
        assertEquals("{\"name\":\"Old\"}", new ExhibitorRepository(context, "gone", level).load().toString());

        Outcome<ConnectGroupUser> search = new Outcome<>();
        new ConnectGroupUsersRepository(context, level, "c", "c1", "g1").search("x", search);
        // No users document is seeded for this group, so the search fails.
        assertTrue(search.await().failed);
    }

    @Test
    public void queriesNarrowWhatTheServerSends() throws Exception {
        document("features/lb/leaderboards", "[{\"id\":\"u1\",\"period\":\"monthly\"},{\"id\":\"u2\",\"period\":\"all\"}]");
        document("features/p/feeds/posts", "[{\"id\":\"1\",\"category\":\"5\"},{\"id\":\"2\",\"category\":\"6\"}]");
        document("features/c/connect/c1/connect_groups/g1/users", "[{\"id\":\"u1\",\"name\":\"Ada\"},{\"id\":\"u2\",\"name\":\"Bob\"}]");
        document("features/e/events/ev1/rsvps", "[{\"user\":{\"id\":\"u1\"}},{\"id\":\"r2\"}]");
        startServer();

        Recorder<ConnectGroupUser> monthly = Recorder.create();
        new LeaderboardRepository(context, "lb", level, true).load(monthly);
        // The true flag narrows the leaderboard to the monthly entry, one of the two served.
        assertEquals(1, monthly.await().fresh.size());
        assertTrue(new LeaderboardTeamsRepository(context, "lb", level).buildUrl(null, null).endsWith("&use_teams=true"));

        Recorder<Posts> posts = Recorder.create();
        new CategoryPostFeed(context, "p", level, "5").load(posts);
        // Category 5 keeps only post 1.
        assertEquals(1, posts.await().fresh.size());

        Outcome<ConnectGroupUser> found = new Outcome<>();
        new ConnectGroupUsersRepository(context, level, "c", "c1", "g1").search("bo", found);
        // The search text bo matches Bob's record, u2.
        assertEquals("u2", found.await().result.get(0).getId());

        Outcome<ConnectGroupUser> rsvps = new Outcome<>();
        new EventsFeature(context, "e", level).fetchRsvps("ev1", rsvps);
        assertEquals(2, rsvps.await().result.size());
        assertEquals("u1", rsvps.result.get(0).getId());
        // Each rsvp becomes its nested user: the first gives u1, and the second, which has no
        // user, comes back without its own id r2.
        assertFalse(rsvps.result.get(1).toString().contains("r2"));
    }
}
