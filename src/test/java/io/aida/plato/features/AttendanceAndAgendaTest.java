/*
 * Checks that feature submitters keep each record locally, upload it, and then mark it clean. It
 * also checks that the agenda gathers what the user attends. submits is the shared path: it calls
 * a feature's submit and expects one dirty record in the matching repository. It then waits for
 * the Outcome and expects no dirty records and the record's note in the server document at path.
 * Other steps check effects beyond the upload: a presentation alarm and its notification, likes, a
 * job log's uploaded signature, gallery views, offline contacts kept only on the device, and the
 * agenda's time-ordered entries.
 */
package io.aida.plato.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import io.aida.plato.LevelLabels;
import io.aida.plato.ServerTestBase;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.features.base.ItemAttendanceBase;
import io.aida.plato.models.*;
import io.aida.plato.repository.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Attendances, presentations, job logs, offline records and the agenda against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceAndAgendaTest extends ServerTestBase {

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    /** Submits item: stored unsynced, then clean once the server has it at path. */
    private <T extends Item> void submits(ItemAttendanceBase<T> feature, T item, UserLevelFeatureRepository<T> store,
                                          String path) throws Exception {
        Outcome<T> outcome = new Outcome<>();
        feature.submit(item, outcome);
        // Checked before awaiting: the record is already stored as dirty when submit returns,
        // before the upload finishes.
        assertEquals(1, store.findAllDirty().size());
        assertTrue(outcome.await().succeeded);
        assertTrue(store.findAllDirty().isEmpty());
        // Every record sent carries note n from the test record, so its presence shows the upload
        // reached path.
        assertTrue(serverDocument(path).contains("\"note\":\"n\""));
    }

    @Test
    public void recordsAreUploadedAndPresentationsScheduled() throws Exception {
        startServer();
        signIn("{\"id\":\"u1\",\"access_token\":\"t\"}");
        // One record serves every feature: id 7 fills the path segments, and start_time drives the
        // schedule alarm.
        String record = "{\"id\":\"7\",\"note\":\"n\",\"start_time\":\"2030-01-01T10:00:00Z\",\"title\":\"Keynote\"}";
        submits(new AttendancesFeature(context, "a", level), new Attendance(json(record)),
                new AttendanceRepository(context, level, "u1", "a"), "features/a/attendances");
        submits(new AttendanceTelemetriesFeature(context, "a", level), new AttendanceTelemetry(json(record)),
                new AttendanceTelemetryRepository(context, level, "u1", "a"), "features/a/attendance_telemetries");
        submits(new JobRatingRepository(context, "j", level), new UserJobCustomerRating(json(record)),
                new UserJobCustomerRatingRepository(context, level, "u1", "j"), "features/j/jobs/7/job_ratings");
        submits(new PuzzleResultRepository(context, "z", level), new PuzzleResult(json(record)),
                new io.aida.plato.repository.PuzzleResultRepository(context, level, "u1", "z"), "features/z/puzzles/7/puzzle_results");
        submits(new PresentationFeature(context, "p", level), new PresentationCompletion(json(record)),
                new PresentationCompletionRepository(context, level, "u1", "p"), "features/p/presentations/7/finish");

        PresentationScheduleFeature schedules = new PresentationScheduleFeature(context, "p", level);
        PresentationScheduleRepository scheduled = new PresentationScheduleRepository(context, level, "u1", "p");
        // The same presentation is scheduled at 09:00 and then at 10:00, yet only one alarm is
        // left, so rescheduling replaces the earlier alarm.
        submits(schedules, new PresentationSchedule(json(record.replace("10:00", "09:00"))), scheduled, "features/p/presentations/7/schedule");
        submits(schedules, new PresentationSchedule(json(record)), scheduled, "features/p/presentations/7/schedule");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm fires 30 minutes (1,800,000 ms) before the later start, so 10:00 gives 09:30.
        assertEquals(new PresentationSchedule(json(record)).getStartTime().getTime() - 30 * 60_000, alarm.triggerAtTime);
        // Sending the pending operation and idling the looper lets the receiver post its
        // notification, titled with the presentation's title.
        alarm.operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("Keynote", posted.get(0).extras.getString(Notification.EXTRA_TITLE));

        PresentationInteractionFeature interactions = new PresentationInteractionFeature(context, level, "p");
        interactions.like("7", new Outcome<>());
        // The like is stored dirty first, so waiting for no dirty likes waits for the upload.
        await(() -> new PresentationLikeRepository(context, level, "u1", "p").findAllDirty().isEmpty());
        Outcome<String> likes = new Outcome<>();
        interactions.loadLikes("7", likes);
        assertTrue(likes.await().result.contains("u1"));
    }

    @Test
    public void jobLogsGalleryViewsAndOfflineContacts() throws Exception {
        startServer();
        signIn("{\"id\":\"u1\",\"access_token\":\"t\"}");
        File signature = File.createTempFile("signature", ".png");
        // A one-byte file is enough to be uploaded as the customer signature.
        Files.write(signature.toPath(), new byte[]{1});
        Outcome<String> logged = new Outcome<>();
        new JobLogRepository(context, "j", level, true).submit(new JobSummary(json("{\"job_id\":\"9\",\"notes\":\"done\","
                + "\"signature_path\":\"" + signature.getPath() + "\"}")), logged);
        JSONObject log = json(logged.await().result);
        // Notes pass through unchanged and device_id is filled from LevelLabels; joining them
        // checks both in one assertion.
        assertEquals("done " + LevelLabels.INSTANCE.getDeviceId(context), log.getString("notes") + " " + log.getString("device_id"));
        // The signature file is uploaded, and the log carries the returned /uploads/ path as
        // customer_signature with the local signature_path dropped.
        assertTrue(log.getString("customer_signature").startsWith("/uploads/"));
        assertFalse(log.has("signature_path"));
        // The returned log is also kept in the user's job log store.
        assertEquals(1, new UserJobLogRepository(context, level, "u1", "j").load().size());

        Outcome<String> viewed = new Outcome<>();
        new GalleryViewFeature(context, "g", level).submit(new GalleryItem(json("{\"id\":\"5\"}")), viewed);
        assertTrue(viewed.await().succeeded);
        // The gallery view is posted under the item's id, 5, and also kept in the user's view
        // store.
        assertTrue(serverDocument("features/g/galleries/5/view").contains("\"id\""));
        assertEquals(1, new UserGalleryItemViewRepository(context, level, "u1", "g").load().size());

        OfflineFeature offline = new OfflineFeature(context, "o", level);
        Outcome<String> kept = new Outcome<>();
        offline.submit(new OfflineContact(json("{\"id\":\"c1\"}")), kept);
        // succeeded is read without awaiting: the offline submit completes at once and stores the
        // contact only locally.
        assertTrue(kept.succeeded);
        assertEquals(1, new OfflineContactRepository(context, level, "u1", "o").load().size());
        // The offline feature has no item URL, and asking for one throws.
        assertThrows(RuntimeException.class, () -> offline.createItemUrl("c1"));
    }

    @Test
    public void agendaGathersWhatTheUserAttends() throws Exception {
        new io.aida.plato.repository.OrganisationRepository(context, level).save("{\"id\":\"1\",\"features\":[{\"id\":\"ag\",\"type\":\"Agenda\"},"
                + "{\"id\":\"ev\",\"type\":\"EventCalendar\"},{\"id\":\"p\",\"type\":\"Presentations\",\"config\":{\"enabled\":true}},"
                + "{\"id\":\"off\",\"type\":\"Presentations\"}]}");
        // Before sign-in the agenda is empty, even with agenda, calendar and presentation features
        // configured.
        Outcome<CalendarEvents<AgendaItem>> none = new Outcome<>();
        new AgendaBuilder(context, level).buildAgenda(none);
        assertTrue(none.await().result.isEmpty());

        signIn("{\"id\":\"u1\"}");
        new SessionRepository(context, "ag", level).save("{\"sessions\":[{\"id\":\"s1\",\"start_time\":\"2030-01-01T12:00:00Z\"},{\"id\":\"s2\"}]}");
        SessionRsvpRepository rsvps = new SessionRsvpRepository(context, level, "u1", "ag");
        // s1 is attended and s2 is declined (s2 also has no start time); only s1 reaches the
        // agenda.
        rsvps.save(new Rsvp(json("{\"id\":\"s1\",\"attending\":true}")), true);
        rsvps.save(new Rsvp(json("{\"id\":\"s2\",\"attending\":false}")), true);
        new EventCalendarRepository(context, "ev", level).save("{\"events\":[{\"id\":\"e1\",\"start_time\":\"2030-01-01T09:00:00Z\"}]}");
        new UserEventRsvpRepository(context, level, "u1", "ev").save(new UserEventRsvp(json("{\"id\":\"e1\",\"attending\":true}")), true);
        // Presentation 42 is saved and scheduled both under p, whose config enables it, and under
        // off, which has no config; only one 42 appears in the agenda.
        for (String feature : new String[]{"p", "off"}) {
            new io.aida.plato.repository.PresentationRepository(context, feature, level).save("{\"presentations\":[{\"id\":\"42\",\"title\":\"Keynote\"}]}");
            new PresentationScheduleRepository(context, level, "u1", feature)
                    .save(new PresentationSchedule(json("{\"id\":\"42\",\"start_time\":\"2030-01-01T10:00:00Z\"}")), true);
        }

        Outcome<CalendarEvents<AgendaItem>> agenda = new Outcome<>();
        new AgendaBuilder(context, level).buildAgenda(agenda);
        StringBuilder items = new StringBuilder();
        for (AgendaItem item : agenda.await().result) {
            JSONObject value = json(item.toString());
            // optString yields an empty string for a missing key, so an entry without feature_id
            // prints as its id followed by @ and nothing more.
            items.append(value.getString("id")).append('@').append(value.optString("feature_id")).append(' ');
        }
        // Entries run by start time: e1 at 09:00, then 42 at 10:00, then s1 at 12:00.
        assertEquals("e1@ev 42@ s1@ag ", items.toString());
    }
}
