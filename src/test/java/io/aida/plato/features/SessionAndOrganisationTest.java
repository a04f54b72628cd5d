/*
 * Checks three app services against the local server, using the JSON each test supplies through
 * document() before calling startServer(): the organisation fetches and their cache, the user
 * loader's sign-in, and the notifications service. Results arrive asynchronously, so each call
 * reports into an Outcome or a callback that the test waits on. signIn() is called only where a
 * call needs a signed-in user.
 */
package io.aida.plato.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.aida.plato.ServerTestBase;
import io.aida.plato.models.NotificationList;
import io.aida.plato.models.Organisation;
import io.aida.plato.models.User;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The organisation, the signed-in user and the notifications service against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionAndOrganisationTest extends ServerTestBase {

    @Test
    public void organisationIsFetchedAndStored() throws Exception {
        // Sub-organisation A1. It is read back at the end through fetchSubOrganisation, which must
        // return its id "7".
        document("sub_organisations/A1", "{\"id\":\"7\",\"name\":\"Workshop\"}");
        // The level's organisation may carry an id of its own; a read before the fetch sees the
        // fetched one after it.
        document("/organisations/" + level.getLevelId(), "{\"id\":\"org-1\",\"name\":\"Summit\"}");
        startServer();
        OrganisationRepository organisations = new OrganisationRepository(context, level);
        // The store for this level is empty at first, so nothing counts as cached.
        assertFalse(organisations.isCached());
        // Saves through the repository package's OrganisationRepository, a different class from
        // the one under test, to show that the class under test reads that stored value before any
        // fetch.
        new io.aida.plato.repository.OrganisationRepository(context, level).save("{\"id\":\"org-1\",\"name\":\"Old\"}");
        assertTrue(organisations.getCurrentOrganisation().toString().contains("Old"));

        // A successful fetch must return the server's id, mark the cache as filled and overwrite
        // the stored "Old" value; the fresh repository-package reader below confirms the
        // overwrite.
        Outcome<Organisation> fetched = new Outcome<>();
        organisations.fetchCurrentOrganisation(fetched);
        assertEquals("org-1", fetched.await().result.getId());
        assertTrue(organisations.isCached());
        assertTrue(organisations.getCurrentOrganisation().toString().contains("Summit"));
        assertTrue(new io.aida.plato.repository.OrganisationRepository(context, level).load().toString().contains("Summit"));

        Outcome<Organisation> sub = new Outcome<>();
        organisations.fetchSubOrganisation("A1", sub);
        assertEquals("7", sub.await().result.getId());

        // For a level with nothing served under its id, the fetch is expected to report failure
        // rather than a result.
        Outcome<Organisation> missing = new Outcome<>();
        new OrganisationRepository(context, io.aida.plato.Level.forOrganisation("x", "1", "404"))
                .fetchCurrentOrganisation(missing);
        assertTrue(missing.await().failed);
    }

    @Test
    public void signInFetchesAndStoresTheUser() throws Exception {
        // The profile served at "me"; load() is expected to fetch it and store it together with
        // the tokens passed in.
        document("me", "{\"id\":\"u1\",\"name\":\"Ada\"}");
        startServer();
        UserLoader users = new UserLoader(context, level);
        // No user is stored before load().
        assertNull(users.getUser());

        AtomicReference<User> loaded = new AtomicReference<>();
        // Date(0) is the epoch, so the stored expiry must read back as 1970-01-01T00:00:00Z.
        users.load("id-token", "access-token", "refresh-token", new Date(0), new LoadCallback<User>() {
            // Only a successful result sets the reference; onError leaves it null, so a failed
            // load never satisfies the wait below.
            @Override
            public void onResult(boolean success, int statusCode, User user) {
                loaded.set(user);
            }

            @Override
            public void onError(int statusCode) {
            }
        });
        await(() -> loaded.get() != null);
        // The user is read back from the loader, not taken from the callback, so these checks
        // cover what load() kept: the server's id together with the access token given to load().
        User user = users.getUser();
        assertEquals("u1", user.getId());
        assertEquals("access-token", user.getAccessToken());
        assertEquals("1970-01-01T00:00:00Z", new JSONObject(user.toString()).getString("expires_at"));
    }

    @Test
    public void notificationsAreListedPublishedAndPosted() throws Exception {
        // One published notification and one draft. The post further down makes three.
        document("notifications", "[{\"id\":\"1\",\"text\":\"Welcome\",\"is_published\":true},"
                + "{\"id\":\"2\",\"text\":\"Lunch\",\"is_published\":false}]");
        startServer();
        NotificationsService service = new NotificationsService(context, level);
        // With no one signed in, publish must fail. failed is read without await(), so the failure
        // has to be reported before publish returns.
        Outcome<Boolean> anonymous = new Outcome<>();
        service.publish("2", anonymous);
        assertTrue(anonymous.failed);

        signIn("{\"id\":\"u1\",\"access_token\":\"t\"}");
        Outcome<NotificationList> drafts = new Outcome<>();
        // false asks for unpublished notifications, so only the draft "Lunch" comes back.
        service.listNotifications(false, drafts);
        assertEquals(1, drafts.await().result.size());
        assertTrue(drafts.result.toString().contains("Lunch"));

        Outcome<Boolean> published = new Outcome<>();
        // Publishing id 2 after sign-in must succeed, and the later list of published items counts
        // it.
        service.publish("2", published);
        assertTrue(published.await().succeeded);

        // A three-byte temporary file is enough for the upload; the post's image is later expected
        // to be a path under /uploads/.
        File image = File.createTempFile("photo", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        Outcome<Boolean> posted = new Outcome<>();
        // The surrounding spaces must be trimmed, since the stored text is checked as "Doors
        // open".
        service.postNotification("  Doors open  ", image, posted);
        assertTrue(posted.await().succeeded);

        Outcome<NotificationList> live = new Outcome<>();
        // true lists published items: Welcome, Lunch (now published) and the new post, which comes
        // third and carries access_level "0".
        service.listNotifications(true, live);
        live.await();
        assertEquals(3, live.result.size());
        JSONObject post = new JSONObject(live.result.get(2).toString());
        assertEquals("Doors open", post.getString("text"));
        assertEquals("0", post.getString("access_level"));
        assertTrue(post.getString("image").startsWith("/uploads/"));

        Outcome<Boolean> blank = new Outcome<>();
        // Text of spaces only, with no image, must fail; here too the failure is read without
        // waiting.
        service.postNotification(" ", null, blank);
        assertTrue(blank.failed);
    }
}
