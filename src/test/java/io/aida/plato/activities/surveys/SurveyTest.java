/*
 * Tests the survey page for feature s1, shown in BottomNavigationActivity. open stores the survey
 * document, starts the server, signs in and saves the organisation only on the first call, so a
 * second open in the same test relaunches the page against the same state; it then waits for at
 * least two question rows. The helpers read the text answer field in row 0, the option checkboxes
 * nested in row 1, and the answers stored locally through AnswerRepository. Tests cover live
 * surveys sending typed answers, drafts saved locally and restored, submitted surveys ignoring
 * input, and an adapter rebinding a row.
 */
package io.aida.plato.activities.surveys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import io.aida.plato.ServerTestBase;
import io.aida.plato.activities.navigation.BottomNavigationActivity;
import io.aida.plato.activities.surveys.questions.SurveyQuestionsAdapter;
import io.aida.plato.app.R;
import io.aida.plato.features.AnswerRepository;
import io.aida.plato.models.Survey;
import io.aida.plato.models.SurveyResponse;
import io.aida.plato.repository.OrganisationRepository;
import io.aida.plato.util.json.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The survey page: its question rows, typed answers and chosen options. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest extends ServerTestBase {

    /**
     * q1 is free text and q2 multi-select with options o1 and o2; the string is a JSON member
     * appended after the fields given to open.
     */
    private static final String QUESTIONS = "\"questions\":[{\"id\":\"q1\",\"question_type\":\"text\",\"question_text\":\"Why?\"},"
            + "{\"id\":\"q2\",\"question_type\":\"multi_select\",\"question_text\":\"Pick\",\"options\":["
            + "{\"id\":\"o1\",\"option_text\":\"A\"},{\"id\":\"o2\",\"option_text\":\"B\"}]}]";

    /**
     * Every page launched in the test; close destroys each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private RecyclerView list;
    /**
     * Replaced before the first open by a test that needs more questions; it is only read on that
     * first call.
     */
    private String questions = QUESTIONS;

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the survey page of a signed-in user, the survey being these fields and questions. */
    private void open(String fields) throws Exception {
        // Only the first call seeds data and starts the server; later calls just launch another
        // page against the same state.
        if (opened.isEmpty()) {
            document("features/s1/feeds/surveys", "{\"id\":\"sv\"," + fields + questions + "}");
            startServer();
            signIn("{\"id\":\"u1\"}");
            // Only assessment.labels.text has a label ("Text"); multi_select has none, so its row
            // shows the raw key.
            new OrganisationRepository(context, level).save("{\"id\":\"" + level.getLevelId() + "\",\"name\":\"Summit\","
                    + "\"labels\":{\"assessment.labels.text\":\"Text\"},\"features\":[{\"id\":\"s1\",\"type\":\"Survey\"}]}");
            Robolectric.setupContentProvider(PicassoProvider.class);
        }
        ActivityController<BottomNavigationActivity> controller = Robolectric.buildActivity(
                BottomNavigationActivity.class, new Intent().putExtra("level", level)).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list = controller.get().findViewById(R.id.list);
        // At least two rows rather than all of them, since twelve questions do not all fit on
        // screen.
        await(() -> list.getAdapter() != null && list.getChildCount() >= 2);
    }

    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private EditText answer() {
        return row(0).findViewById(R.id.answer_edit);
    }

    private CheckBox option(int position) {
        // The options form a RecyclerView inside the multi-select row, and each of its children is
        // a CheckBox.
        return (CheckBox) ((RecyclerView) row(1).findViewById(R.id.options)).getChildAt(position);
    }

    private String stored() {
        // Reads the locally stored answers for survey sv; "{}" means nothing was kept.
        return String.valueOf(new AnswerRepository(context, "s1", level).getResponse("sv").getAnswersJson());
    }

    @Test
    public void liveSurveySendsTypedAnswers() throws Exception {
        open("\"is_live\":true,");
        // Rows are numbered from one, out of the question count.
        assertEquals("1 of 2", ((TextView) row(0).findViewById(R.id.question_number)).getText().toString());
        assertEquals("Text", ((TextView) row(0).findViewById(R.id.question_type)).getText().toString());
        assertEquals("assessment.labels.multi_select", ((TextView) row(1).findViewById(R.id.question_type)).getText().toString());
        // The multi-select row hides the free-text field.
        assertEquals(View.GONE, row(1).findViewById(R.id.answer_edit).getVisibility());

        answer().setText("Because");
        // Typing alone sends the answer; nothing is clicked.
        await(() -> serverDocument("features/s1/surveys/sv/answers").contains("\"answer_text\":\"Because\""));
        // A live survey sends its answers instead of keeping them locally.
        assertEquals("{}", stored());
    }

    @Test
    public void scrollingALiveSurveySendsNothing() throws Exception {
        StringBuilder many = new StringBuilder("\"questions\":[");
        // Twelve text questions, t0 to t11, more than fit on screen, so scrolling rebinds recycled
        // rows.
        for (int i = 0; i < 12; i++) {
            many.append(i == 0 ? "" : ",").append("{\"id\":\"t").append(i).append("\",\"question_type\":\"text\"}");
        }
        questions = many + "]";
        open("\"is_live\":true,");
        answer().setText("First");
        await(() -> serverDocument("features/s1/surveys/sv/answers").contains("First"));
        // Rows reused further down show nothing and send nothing: only typing sends.
        for (int i = 0; i < 20; i++) {
            // Twenty steps of 100 px move rows off screen and bind recycled ones to later
            // questions.
            list.scrollBy(0, 100);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("", ((EditText) list.getChildAt(i).findViewById(R.id.answer_edit)).getText().toString());
        }
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        // Only the one typed answer reached the server; binding recycled rows sent nothing.
        assertEquals(1, new JSONArray(serverDocument("features/s1/surveys/sv/answers")).length());
    }

    @Test
    public void answersAreSavedAndShownAgain() throws Exception {
        open("");
        // o1 on, o2 on, o1 off: each tap toggles, leaving only o2 chosen.
        option(0).performClick();
        option(1).performClick();
        option(0).performClick();
        // Text typed after the choices keeps them.
        answer().setText("Because");
        // Not live, so the answers are kept locally under feature s1 rather than sent.
        SurveyResponse response = new AnswerRepository(context, "s1", level).getResponse("sv");
        assertEquals("Because", response.getAnswer("q1").getText());
        assertEquals(Arrays.asList("o2"), response.getAnswer("q2").getOptions());
        assertFalse(option(0).isChecked());
        assertTrue(option(1).isChecked());

        // Reopened, the page shows the saved text and choices.
        open("");
        // The second page restores both answers from local storage.
        assertEquals("Because", answer().getText().toString());
        assertTrue(option(1).isChecked());
    }

    @Test
    public void submittedSurveyWithoutUpdatesDoesNotChange() throws Exception {
        open("\"is_submitted\":true,");
        // Submitted, with no flag allowing updates: both typing and tapping are ignored.
        answer().setText("Late");
        option(0).performClick();
        assertEquals("{}", stored());
        assertFalse(option(0).isChecked());

        // A row bound to another question keeps none of the text typed in it.
        Survey survey = new Survey(JsonParser.INSTANCE.parse("{\"id\":\"sv\",\"questions\":[{\"id\":\"a\",\"question_type\":"
                + "\"text\"},{\"id\":\"b\",\"question_type\":\"text\"}]}"));
        // An adapter built directly for feature s2 tests binding without a page; one holder is
        // bound to question a, then rebound to b.
        SurveyQuestionsAdapter adapter = new SurveyQuestionsAdapter(context, survey, level, "s2");
        SurveyQuestionsAdapter.QuestionViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        ((EditText) holder.getView().findViewById(R.id.answer_edit)).setText("For a");
        adapter.onBindViewHolder(holder, 1);
        // Rebinding clears the field, so text typed for a does not show under b.
        assertEquals("", ((EditText) holder.getView().findViewById(R.id.answer_edit)).getText().toString());
        // The text typed while the holder was bound to a is still saved for a.
        assertEquals("For a", new AnswerRepository(context, "s2", level).getResponse("sv").getAnswer("a").getText());
    }
}
