/*
 * Drives the assessment screens under Robolectric and checks what they store. Each test seeds
 * server feeds or local repositories, then opens activities through open. open records every
 * controller in opened so close can tear it down, and settle advances the main looper before
 * assertions run. Answers are read back from AssessmentAnswerRepository and the question order
 * from QuestionStore, which ties what the pager shows to what persists between launches. The last
 * test reads check-in and assessment settings from feature config JSON, both with and without
 * keys.
 */
package io.aida.plato.assessments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.PicassoProvider;

import io.aida.plato.ServerTestBase;
import io.aida.plato.activities.navigation.BottomNavigationActivity;
import io.aida.plato.app.R;
import io.aida.plato.checkin.CheckinSettings;
import io.aida.plato.features.QuestionStore;
import io.aida.plato.models.FeatureConfig;
import io.aida.plato.models.QuestionIdList;
import io.aida.plato.repository.AssessmentAnswerRepository;
import io.aida.plato.repository.OrganisationRepository;
import io.aida.plato.search.config.AssessmentSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The assessments page, one assessment's question pages, and the check-in and assessment settings. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentsTest extends ServerTestBase {

    /**
     * BASICS claims five questions but lists three, and only q1 carries text and options; the gap
     * between question_count and the list later shows up as the progress denominator of 5.
     */
    private static final String BASICS = "{\"id\":\"a1\",\"name\":\"Basics\",\"question_count\":5,\"questions\":["
            + "{\"id\":\"q1\",\"text\":\"2+2?\",\"options\":[\"3\",\"4\"]},{\"id\":\"q2\",\"text\":\"3+3?\",\"options\":[\"6\"]},{\"id\":\"q3\"}]}";
    /**
     * MIXED asks for shuffling over eight ids, which leaves 40320 possible orders, so a shuffled
     * order almost never matches the listed one.
     */
    private static final String MIXED = "{\"id\":\"a2\",\"name\":\"Mixed\",\"shuffle_questions\":true,\"questions\":["
            + "{\"id\":\"m1\"},{\"id\":\"m2\"},{\"id\":\"m3\"},{\"id\":\"m4\"},{\"id\":\"m5\"},{\"id\":\"m6\"},{\"id\":\"m7\"},{\"id\":\"m8\"}]}";

    /**
     * Holds every controller built in a test, in build order; the first test relies on index 1
     * being the assessment activity opened after the main one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            // Walks each activity down through pause, stop and destroy so none stays live into the
            // next test.
            controller.pause().stop().destroy();
        }
    }

    private void settle() {
        // Runs main-looper tasks due within two seconds of simulated time, so posted and delayed
        // UI work finishes before an assertion reads the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private AssessmentPagerAdapter open(Intent intent) {
        // setup drives the activity through create, start and resume, so its pager and first
        // fragments exist on return.
        ActivityController<AssessmentActivity> controller = Robolectric.buildActivity(AssessmentActivity.class, intent).setup();
        opened.add(controller);
        settle();
        return (AssessmentPagerAdapter) ((ViewPager) controller.get().findViewById(R.id.pager)).getAdapter();
    }

    private String page(AssessmentPagerAdapter pages, int position, String argument) {
        // Reads one string argument of the fragment at position, which shows which question that
        // page was bound to.
        return pages.getQuestionFragment(position).getArguments().getString(argument);
    }

    @Test
    public void pageListsAssessmentsAndAnAssessmentStoresItsAnswers() throws Exception {
        document("features/20/feeds/assessments", "[" + BASICS + "," + MIXED + "]");
        startServer();
        signIn("{\"id\":\"u1\"}");
        // The organisation must list feature 20 as an Assessment for the navigation activity to
        // show the list fed from features/20/feeds/assessments.
        new OrganisationRepository(context, level).save("{\"id\":\"" + level.getLevelId()
                + "\",\"name\":\"Summit\",\"features\":[{\"id\":\"20\",\"type\":\"Assessment\",\"name\":\"Quiz\"}]}");
        // Registers Picasso's provider so Picasso has a context when the list rows load images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ActivityController<BottomNavigationActivity> main = Robolectric.buildActivity(BottomNavigationActivity.class,
                new Intent().putExtra("level", level)).setup();
        opened.add(main);
        settle();
        RecyclerView list = main.get().findViewById(R.id.list);
        await(() -> list.getChildCount() == 2);
        assertEquals("Basics", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        list.getChildAt(0).performClick();
        // Clicking a row starts AssessmentActivity; the started intent is handed to open, so the
        // assessment arrives exactly as the row passed it.
        AssessmentPagerAdapter pages = open(shadowOf(main.get()).getNextStartedActivity());
        // Five asked for, three held: one page per question held, in the assessment's order, stored.
        assertEquals(3, pages.getCount());
        assertEquals(Arrays.asList("q1", "q2", "q3"), new QuestionStore(context, "20", level, "a1").getQuestions());
        assertEquals("2+2?", ((TextView) pages.getQuestionFragment(0).getView().findViewById(R.id.question_text)).getText().toString());

        RadioGroup options = pages.getQuestionFragment(0).getView().findViewById(R.id.options);
        // Child 1 of options [3, 4] is 4, and the repository stores the option text rather than
        // its index; the answer stays dirty until uploaded, so exactly one is pending.
        options.getChildAt(1).performClick();
        assertEquals("4", new JSONObject(new AssessmentAnswerRepository(context, level, "u1", "20").find("q1").toString()).getString("answer"));
        assertEquals(1, new AssessmentAnswerRepository(context, level, "u1", "20").findAllDirty().size());

        // Pages made again out of order keep their positions.
        ViewPager pager = opened.get(1).get().findViewById(R.id.pager);
        // Jumping to the last page and back without smooth scrolling makes the adapter build
        // fragments away from the start; their question_id arguments must still follow their
        // positions.
        pager.setCurrentItem(2, false);
        settle();
        pager.setCurrentItem(0, false);
        settle();
        assertEquals("q3", page(pages, 2, "question_id"));
        assertEquals("q1", page(pages, 0, "question_id"));

        // Two answered: back on the list, the row shows it.
        ((RadioGroup) pages.getQuestionFragment(1).getView().findViewById(R.id.options)).getChildAt(0).performClick();
        // Pausing and resuming the main activity makes the list reload, and the row counts two
        // answers against question_count 5, not against the three questions held.
        main.pause().resume();
        settle();
        assertEquals("2 / 5", ((TextView) list.getChildAt(0).findViewById(R.id.assessment_progress)).getText().toString());
    }

    @Test
    public void shuffledOnceAndKeptOnReopening() {
        signIn("{\"id\":\"u1\"}");
        // The assessment JSON travels in the intent itself, so this test starts no server.
        Intent intent = new Intent().putExtra("level", level).putExtra("feature_id", "20").putExtra("assessment", MIXED);
        AssessmentPagerAdapter first = open(intent);
        QuestionIdList stored = new QuestionStore(context, "20", level, "a2").getQuestions();
        assertEquals(8, first.getCount());
        assertEquals(Arrays.asList("m1", "m2", "m3", "m4", "m5", "m6", "m7", "m8"), stored.stream().sorted().collect(java.util.stream.Collectors.toList()));
        assertFalse(Arrays.asList("m1", "m2", "m3", "m4", "m5", "m6", "m7", "m8").equals(stored));
        // Page 0 follows the stored shuffled order, not the order in the JSON.
        assertEquals(stored.get(0), page(first, 0, "question_id"));

        // A copy of the same intent reopens the assessment; the pages and the store keep the first
        // shuffle rather than drawing a new one.
        AssessmentPagerAdapter again = open(new Intent(intent));
        assertEquals(stored.get(0), page(again, 0, "question_id"));
        assertEquals(stored.get(1), page(again, 1, "question_id"));
        assertEquals(stored, new QuestionStore(context, "20", level, "a2").getQuestions());
    }

    @Test
    public void settingsFromTheConfigWithDefaults() throws Exception {
        // A null config yields defaults: no location check-in, tracking on, and a tracking
        // frequency of 15.
        CheckinSettings none = new CheckinSettings(null);
        assertFalse(none.canCheckinLocations());
        assertTrue(none.isTrackingEnabled());
        assertEquals("", none.getPunchInAfterTime());
        assertEquals(15, none.getTrackingFrequency());
        CheckinSettings set = new CheckinSettings(new FeatureConfig(new JSONObject("{\"can_checkin_locations\":true,"
                + "\"enable_tracking\":false,\"punch_in_after_time\":\"08:00\",\"punch_in_before_time\":\"09:00\","
                + "\"punch_out_after_time\":\"17:00\",\"punch_out_before_time\":\"18:00\",\"tracking_frequency\":5}")));
        assertTrue(set.canCheckinLocations());
        assertFalse(set.isTrackingEnabled());
        assertEquals(Arrays.asList("08:00", "09:00", "17:00", "18:00"), Arrays.asList(set.getPunchInAfterTime(),
                set.getPunchInBeforeTime(), set.getPunchOutAfterTime(), set.getPunchOutBeforeTime()));
        assertEquals(5, set.getTrackingFrequency());

        // An empty config leaves autoload and app creation off and search on; the second config
        // flips all three.
        AssessmentSettings defaults = new AssessmentSettings(new FeatureConfig(new JSONObject()));
        assertFalse(defaults.isAutoloadFirst() || defaults.canCreateApp());
        assertTrue(defaults.isShowSearch());
        AssessmentSettings assessments = new AssessmentSettings(new FeatureConfig(new JSONObject(
                "{\"autoload_first\":true,\"can_create_app\":true,\"show_search\":false}")));
        assertTrue(assessments.isAutoloadFirst() && assessments.canCreateApp());
        assertFalse(assessments.isShowSearch());
    }
}
