/*
 * Exercises the app's local repositories directly, with no server. Each repository keeps one JSON
 * value, or a set of records, under a key built from the level and, depending on the class, a
 * feature, an item or a user id. The tests write through one instance and read through another
 * built from the same or different key parts, so each check shows which parts keep stored values
 * apart. The two levels differ in their first and third arguments.
 */
package io.aida.plato.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.AuthorOrganisations;
import io.aida.plato.models.Conversation;
import io.aida.plato.models.DataPoint;
import io.aida.plato.models.EventNote;
import io.aida.plato.models.JobLog;
import io.aida.plato.models.JobSummary;
import io.aida.plato.models.Rsvp;
import io.aida.plato.models.VideoCompletion;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store: one JSON value per level, feature, item or user, as the features use it. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /**
     * Robolectric gives each test a fresh application, so every test starts with empty stores.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Level level = Level.forOrganisation("demo", "1", "org-1");
    private final Level other = Level.forOrganisation("other", "1", "org-2");

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void levelAndFeatureValues() {
        ExhibitorRepository exhibitors = new ExhibitorRepository(context, "f1", level);
        // An empty store reads as {} while exists() is false, so the default does not count as
        // stored.
        assertEquals("{}", exhibitors.load().toString());
        assertFalse(exhibitors.exists());
        exhibitors.save("{\"name\":\"Acme\"}");
        // The second save replaces the first.
        exhibitors.save("{\"name\":\"Acme 2\"}");
        assertEquals("{\"name\":\"Acme 2\"}", exhibitors.load().toString());
        // A different feature or a different level misses the value, so both are part of the key.
        assertFalse(new ExhibitorRepository(context, "f2", level).exists());
        assertFalse(new ExhibitorRepository(context, "f1", other).exists());

        // Bad JSON is stored but read back as the default.
        assertEquals("{}", exhibitors.save("not json").toString());
        assertEquals("{}", exhibitors.load().toString());

        new ExhibitorRepository(context, "f2", level).save("{}");
        // deleteForFeature() removes f1 only. deleteByLevel() then clears every feature of this
        // level, f2 included.
        exhibitors.deleteForFeature();
        assertFalse(exhibitors.exists());
        assertTrue(new ExhibitorRepository(context, "f2", level).exists());
        exhibitors.deleteByLevel();
        assertFalse(new ExhibitorRepository(context, "f2", level).exists());
    }

    @Test
    public void itemKeyedValuesStaySeparate() {
        // The item argument keeps values of one feature apart: groups g1 and g2 hold two users and
        // one user.
        new ConnectGroupUserRepository(context, "f", "g1", level).save("[{\"id\":\"u1\"},{\"id\":\"u2\"}]");
        new ConnectGroupUserRepository(context, "f", "g2", level).save("[{\"id\":\"u3\"}]");
        assertEquals(2, new ConnectGroupUserRepository(context, "f", "g1", level).load().size());
        assertEquals(1, new ConnectGroupUserRepository(context, "f", "g2", level).load().size());

        // Job j2 has nothing saved and reads as an empty list.
        new JobStateRepository(context, "f", level, "j1").save("[{\"state\":\"open\"}]");
        assertEquals(0, new JobStateRepository(context, "f", level, "j2").load().size());

        // Each session keeps its own questions.
        new SessionQuestionRepository(context, "f", "s1", level).save("{\"questions\":[{\"id\":\"q1\"}]}");
        new SessionQuestionRepository(context, "f", "s2", level).save("{\"questions\":[]}");
        // load() counts the questions array inside the saved object, which is one for s1.
        assertEquals(1, new SessionQuestionRepository(context, "f", "s1", level).load().size());

        // Saving the same user's questions twice updates the one row.
        AssessmentQuestionsRepository questions = new AssessmentQuestionsRepository(context, "f", level, "u1", "a1");
        questions.save("[\"q1\",\"q2\"]");
        questions.save("[\"q3\"]");
        // load() gives the latest list, with q3 first. User u2 reading the same assessment a1 gets
        // nothing.
        assertEquals("q3", questions.load().get(0));
        assertEquals(0, new AssessmentQuestionsRepository(context, "f", level, "u2", "a1").load().size());
    }

    @Test
    public void organisationHasNoDefault() {
        // Unlike the others, this repository has no default: load() throws IllegalAccessException
        // when nothing is saved.
        OrganisationRepository organisations = new OrganisationRepository(context, level);
        assertThrows(IllegalAccessException.class, organisations::load);
        organisations.save("{\"id\":\"org-1\",\"name\":\"Summit\"}");
        assertTrue(organisations.load().toString().contains("Summit"));
        // The other level sees nothing of this level's save.
        assertFalse(new OrganisationRepository(context, other).exists());
    }

    @Test
    public void dirtyRecordsWaitForSync() throws Exception {
        // The flag passed to save() marks a record as synced. s1, saved with false, is the only
        // dirty record, while findAllForUser() lists both.
        SessionRsvpRepository rsvps = new SessionRsvpRepository(context, level, "u1", "f");
        Rsvp first = rsvps.save(new Rsvp(json("{\"id\":\"s1\",\"attending\":true}")), false);
        rsvps.save(new Rsvp(json("{\"id\":\"s2\"}")), true);
        assertEquals(1, rsvps.findAllDirty().size());
        assertEquals(2, rsvps.findAllForUser().size());
        // After markClean(), no record is dirty. The record itself stays, fields and all.
        rsvps.markClean(first);
        assertTrue(rsvps.findAllDirty().isEmpty());
        assertTrue(rsvps.find("s1").toString().contains("attending"));
        rsvps.delete(first);
        assertNull(rsvps.find("s1"));
        // Another user sees none of u1's records.
        assertTrue(new SessionRsvpRepository(context, level, "u2", "f").findAllForUser().isEmpty());
        // A null user id makes find() throw rather than simply match nothing.
        assertThrows(RuntimeException.class, () -> new SessionRsvpRepository(context, level, null, "f").find("s2"));

        // Without a feature, the user's list holds only the rows still to sync.
        DataPointRepository points = new DataPointRepository(context, level, "u1");
        // p1 is saved with false, so it is dirty, and p2 is not; the list therefore holds one
        // record.
        points.save(new DataPoint(json("{\"id\":\"p1\"}")), false);
        points.save(new DataPoint(json("{\"id\":\"p2\"}")), true);
        assertEquals(1, points.findAllForUser().size());

        // The last argument keeps a1 and a2 apart: v1, saved under a1, is not found under a2.
        VideoCompletionRepository album1 = new VideoCompletionRepository(context, level, "u1", "f", "a1");
        album1.save(new VideoCompletion(json("{\"id\":\"v1\"}")), false);
        assertNotNull(album1.find("v1"));
        assertNull(new VideoCompletionRepository(context, level, "u1", "f", "a2").find("v1"));
    }

    @Test
    public void userAggregatesCollectItems() throws Exception {
        EventNoteRepository notes = new EventNoteRepository(context, level, "u1", "f");
        // A user with no notes reads an empty list, not null.
        assertTrue(notes.load().isEmpty());
        notes.save(new EventNote(json("{\"id\":\"n1\",\"text\":\"Keynote\"}")));
        notes.save(new EventNote(json("{\"id\":\"n2\"}")));
        // Notes with different ids add up instead of replacing each other.
        assertEquals(2, notes.load().size());
        assertTrue(new EventNoteRepository(context, level, "u2", "f").load().isEmpty());

        // Stored as an object holding the list.
        UserJobLogRepository logs = new UserJobLogRepository(context, level, "u1", "jobs");
        logs.save(new JobSummary(json("{\"job_id\":\"9\"}")));
        // load() gives the summary back as the list's single element, with its job_id as saved.
        JobLog stored = logs.load();
        assertEquals(1, stored.size());
        assertEquals("9", new JSONObject(stored.get(0).toString()).getString("job_id"));

        SubOrganisationRepository subs = new SubOrganisationRepository(context, level, "u1", "org-1");
        subs.save("[{\"id\":\"org-3\"}]");
        // The saved array comes back as AuthorOrganisations holding its one entry.
        AuthorOrganisations organisations = subs.load();
        assertEquals(1, organisations.size());
    }

    @Test
    public void conversationsUsersAndAuthors() throws Exception {
        ConversationRepository conversations = new ConversationRepository(context, level, "u1");
        Conversation pair = new Conversation(json("{\"id\":\"c1\",\"participants\":[{\"id\":\"u1\"},{\"id\":\"u2\"}]}"));
        // Setting the unread count of a conversation that was never saved does not create it.
        conversations.setUnread(pair, 4);
        assertNull(conversations.find("c1"));
        conversations.save(pair);
        conversations.save(new Conversation(json("{\"id\":\"c2\",\"participants\":[{\"id\":\"u1\"}]}")));
        conversations.setUnread(pair, 3);
        // Two conversations are saved, yet findAllForUser() is expected to hold one, while find()
        // still reaches c2.
        assertEquals(1, conversations.findAllForUser().size());
        assertNotNull(conversations.find("c2"));
        conversations.delete(pair);
        assertNull(conversations.find("c1"));

        UserRepository users = new UserRepository(context);
        users.saveUser("{\"id\":\"u1\",\"name\":\"Ada\"}");
        // Saving the same id again replaces the stored user.
        users.saveUser("{\"id\":\"u1\",\"name\":\"Ada L\"}");
        assertTrue(users.getUser("u1").toString().contains("Ada L"));
        // An unknown id, and text that is not JSON, throw instead of giving null.
        assertThrows(RuntimeException.class, () -> users.getUser("u9"));
        assertThrows(RuntimeException.class, () -> users.saveUser("oops"));

        AuthorRepository authors = new AuthorRepository(context);
        // An author with nothing saved has an empty list of organisations.
        assertTrue(authors.getAuthorOrganisations("a1").isEmpty());
        authors.saveAuthorOrganisations("a1", "[{\"id\":\"o1\"}]");
        // Saving the author after its organisations leaves them in place.
        authors.save("{\"id\":\"a1\",\"name\":\"Grace\"}");
        assertEquals(1, authors.getAuthorOrganisations("a1").size());
        assertEquals("a1", authors.find("a1").getId());
        // An unknown author throws, as an unknown user does.
        assertThrows(RuntimeException.class, () -> authors.find("a2"));
    }
}
