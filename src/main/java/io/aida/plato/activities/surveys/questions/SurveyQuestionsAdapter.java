/*
 * Shows a survey's questions as RecyclerView rows and keeps the stored answer for each text
 * question in step with what the user types. onBindViewHolder fills a row with its number, text
 * and type label, then shows either an answer field or a nested options list driven by
 * OptionsAdapter. Each holder installs one text watcher when it is created, and that watcher reads
 * the holder's current question when an edit happens. In live surveys each edit is posted as an
 * AnswerSubmitEvent; otherwise the stored response is reloaded, patched, saved as incomplete and
 * announced with a PostEvent.
 */
package io.aida.plato.activities.surveys.questions;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import io.aida.plato.Level;
import io.aida.plato.activities.posts.PostEvent;
import io.aida.plato.activities.surveys.AnswerSubmitEvent;
import io.aida.plato.activities.surveys.OptionsAdapter;
import io.aida.plato.base.BaseViewHolder;
import io.aida.plato.base.LabelProvider;
import io.aida.plato.base.ThemeHelper;
import io.aida.plato.resources.ViewIds;
import io.aida.plato.features.AnswerRepository;
import io.aida.plato.util.ActionCallback;
import io.aida.plato.util.LevelGate;
import io.aida.plato.util.StringUtils;
import io.aida.plato.util.json.JsonAnswerBuilder;
import io.aida.plato.models.Question;
import io.aida.plato.models.Survey;
import io.aida.plato.models.SurveyResponse;
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SurveyQuestionsAdapter extends RecyclerView.Adapter<SurveyQuestionsAdapter.QuestionViewHolder> {
    private final String featureId;
    private final Context context;
    private final Survey survey;
    private final Level level;
    private final LayoutInflater inflater;
    private final ThemeHelper styler;
    private final LabelProvider labels;
    private final AnswerRepository answerRepository;
    /**
     * Read in the constructor and replaced on every non-live save, so prefilling in
     * onBindViewHolder sees the last response written through this adapter.
     */
    private SurveyResponse response;
    /** True while a row is bound, so that its text watcher takes no answer from the bind. */
    private boolean binding;

    /**
     * The stored response is read here, and again before each typed edit is saved, so that
     * options saved meanwhile are kept.
     */
    public SurveyQuestionsAdapter(Context context, Survey survey, Level level, String featureId) {

        this.context = context;
        this.survey = survey;
        this.level = level;
        this.featureId = featureId;
        inflater = LayoutInflater.from(this.context);
        styler = new ThemeHelper(this.context, this.level);
        labels = new LabelProvider(this.context, this.level);
        answerRepository = new AnswerRepository(this.context, featureId, level);
        response = answerRepository.getResponse(survey.getSurveyId());

    }


    @Override
    public int getItemCount() {
        // One row per question; onBindViewHolder indexes getQuestions() by position, so the list
        // size must match this count.
        return this.survey.getQuestionCount();
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        View view = holder.getView();

        TextView questionNumberView = (TextView) view.findViewById(ViewIds.question_number);

        // Position is zero-based, so the first of 5 questions reads "1 of 5".
        questionNumberView.setText(String.valueOf(position + 1) + " of " + survey.getQuestionCount());

        // Created on every bind but used only by the options list of non-text rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);


        Question question = this.survey.getQuestions().get(position);

        // Stored on the holder so its text watcher, set up once per holder, answers for whichever
        // question the recycled row now shows.
        holder.setQuestion(question);

        TextView questionView = (TextView) view.findViewById(ViewIds.question);
        questionView.setText(question.getQuestionText());

        // Text rows show the answer field and hide the options list; the else branch does the
        // reverse.
        if (question.isText()) {
            (view.findViewById(ViewIds.answer_edit)).setVisibility(View.VISIBLE);
            ((RecyclerView) view.findViewById(ViewIds.options)).setVisibility(View.GONE);

            TextView questionTypeView = (TextView) view.findViewById(ViewIds.question_type);

            questionTypeView.setText(this.labels.translate("assessment.labels.text"));

        } else {
            if (question.isSingleSelect()) {
                TextView questionTypeView = (TextView) view.findViewById(ViewIds.question_type);

                questionTypeView.setText(this.labels.translate("assessment.labels.single_select"));
            } else if (question.isMultiSelect()) {
                TextView questionTypeView = (TextView) view.findViewById(ViewIds.question_type);

                questionTypeView.setText(this.labels.translate("assessment.labels.multi_select"));
            }

            (view.findViewById(ViewIds.answer_edit)).setVisibility(View.GONE);

            // A new OptionsAdapter is built on every bind, replacing whatever the recycled holder
            // held before.
            OptionsAdapter optionsAdapter = new OptionsAdapter(context, this.level, this.featureId, survey, question);
            holder.setOptionsAdapter(optionsAdapter);

            (view.findViewById(ViewIds.options)).setVisibility(View.VISIBLE);
            RecyclerView optionsRecycler = (RecyclerView) view.findViewById(ViewIds.options);
            optionsRecycler.setLayoutManager(layoutManager);
            optionsRecycler.setHasFixedSize(true);
            optionsRecycler.setAdapter(holder.getOptionsAdapter());

        }

        // Prefilling saved text happens only when LevelGate allows this level.
        // A row shows its question's saved text or nothing; the holder's watcher ignores these
        // setText calls, as only typing answers.
        binding = true;
        ((EditText) view.findViewById(ViewIds.answer_edit)).setText("");
        if (LevelGate.isSignedIn(this.context, this.level) && this.response != null) {
            String answerStr = this.response.getAnswer(question.getId()).getText();
            ((EditText) view.findViewById(ViewIds.answer_edit)).setText(answerStr);
        }
        binding = false;


    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, as RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.survey_questions_item, parent, false);
        return new QuestionViewHolder(view);
    }


    /**
     * Row holder whose question and options adapter are reassigned on each bind, while its watcher
     * and styling are set up only once, in the constructor.
     */
    public final class QuestionViewHolder extends BaseViewHolder {
        private View view;
        private Question question;
        private OptionsAdapter optionsAdapter;

        public QuestionViewHolder(View view) {

            super(view);
            this.view = view;

            EditText answerEditText = (EditText) this.view.findViewById(ViewIds.answer_edit);

            // Added once per holder; only afterTextChanged does work.
            answerEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (binding) return;
                    // Live surveys publish text answers as events; others store them in the saved, incomplete response.
                    if (survey.isLive()) {
                        // Once a live survey is submitted, further edits are neither posted nor
                        // stored.
                        if (!survey.isSubmitted()){
                            if (QuestionViewHolder.this.getQuestion().isText()) {
                                EventBus.getDefault().post(new AnswerSubmitEvent(
                                        QuestionViewHolder.this.getQuestion().getId(),
                                        ((EditText) QuestionViewHolder.this.getView().findViewById(ViewIds.answer_edit)).getText().toString()
                                ));
                            }
                        }
                    } else {
                        // The save path runs inside the callback given to LevelGate.runIfSignedIn,
                        // the same gate used for prefilling.
                        LevelGate.runIfSignedIn(context, level, new ActionCallback() {
                            @Override
                            public void onAction() {
                                // Assigning the field too means later binds prefill from this
                                // fresh copy.
                                SurveyResponse resp = response = answerRepository.getResponse(survey.getSurveyId());
                                // When the survey refuses updates for this response, nothing is
                                // saved and no PostEvent is posted.
                                if (!survey.canUpdate(resp)) return;
                                JSONObject responses = resp.getAnswersJson();
                                try {
                                    // Typing "ab" stores {"answer_text":"ab","options":[]} under
                                    // the question id; text that StringUtils.isNotBlank rejects
                                    // deletes that key, so a cleared field leaves no answer.
                                    if (QuestionViewHolder.this.getQuestion().isText()) {
                                        if (StringUtils.isNotBlank(((EditText) QuestionViewHolder.this.getView().findViewById(ViewIds.answer_edit)).getText().toString())) {
                                            JsonAnswerBuilder answerBuilder = new JsonAnswerBuilder();
                                            answerBuilder.put("answer_text", ((EditText) QuestionViewHolder.this.getView().findViewById(ViewIds.answer_edit)).getText().toString());
                                            answerBuilder.put("options", new JSONArray());
                                            JSONObject ansObject = answerBuilder.build();
                                            responses.put(QuestionViewHolder.this.getQuestion().getId(), ansObject);
                                        } else if (responses.has(QuestionViewHolder.this.getQuestion().getId())) {
                                            responses.remove(QuestionViewHolder.this.getQuestion().getId());
                                        }
                                    }
                                } catch (JSONException jsonException) {
                                    // JSON failures while patching answers are rethrown unchecked,
                                    // so nothing is saved for that edit.
                                    throw new RuntimeException(jsonException);
                                }

                                // The whole response is rebuilt and saved on every keystroke,
                                // always marked incomplete.
                                JsonAnswerBuilder jsonAnswerBuilder = new JsonAnswerBuilder();
                                jsonAnswerBuilder.put("survey_id", survey.getSurveyId());
                                jsonAnswerBuilder.put("survey_answers", responses);
                                jsonAnswerBuilder.put("is_complete", false);
                                JSONObject newResponse = jsonAnswerBuilder.build();
                                answerRepository.saveResponse(new SurveyResponse(newResponse));

                                // Tells listeners that this survey's data changed, passing the
                                // survey's string form and its type.
                                EventBus.getDefault().post(new PostEvent(survey.toString(), Survey.Companion.getType()));
                            }

                        });
                    }
                }
            });


            // Styling is applied once per holder, not on each bind.
            this.applyStyles();

        }

        /**
         * Themes the row, draws the question as a card, colours the type strip with the primary
         * colour and styles the answer field.
         */
        public void applyStyles() {
            styler.applyTheme(this.itemView);
            styler.applyCard(
                    (LinearLayout) this.view.findViewById(ViewIds.question_container),
                    Arrays.asList((TextView) this.view.findViewById(ViewIds.question)),
                    new ArrayList()
            );
            styler.applyTheme(((LinearLayout) this.view.findViewById(ViewIds.options_container)));

            RelativeLayout questionTypeContainerLayout = this.view.findViewById(ViewIds.question_type_container);
            questionTypeContainerLayout.setBackgroundColor(styler.getPrimaryColor());

            styler.styleInputs(Arrays.asList((TextView) this.view.findViewById(ViewIds.answer_edit)));
        }

        public final View getView() {
            return this.view;
        }

        public final Question getQuestion() {
            return this.question;
        }

        /**
         * Must be called on each bind before the user can type, because the watcher reads this
         * field to choose the answer key.
         */
        public final void setQuestion(Question q) {
            this.question = q;
        }

        public final OptionsAdapter getOptionsAdapter() {
            return this.optionsAdapter;
        }

        /**
         * Set on each bind with the adapter that the options RecyclerView is then given.
         */
        public final void setOptionsAdapter(OptionsAdapter adapter) {
            this.optionsAdapter = adapter;
        }

    }

}
