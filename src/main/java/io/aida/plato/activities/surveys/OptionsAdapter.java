/*
 * Lists a survey question's options as check boxes and writes the user's choices into the stored
 * survey response. Each bind reads the response from AnswerRepository to set the check mark. Each
 * tap rebuilds the question's answer inside LevelGate.runIfSignedIn and saves a new response
 * marked not complete. Every row is then rebound, so the boxes follow what was saved.
 */
package io.aida.plato.activities.surveys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import io.aida.plato.Level;
import io.aida.plato.base.BaseViewHolder;
import io.aida.plato.base.ThemeHelper;
import io.aida.plato.features.AnswerRepository;
import io.aida.plato.models.Question;
import io.aida.plato.models.Survey;
import io.aida.plato.models.SurveyResponse;
import io.aida.plato.resources.ViewIds;
import io.aida.plato.util.LevelGate;
import io.aida.plato.util.json.JsonAnswerBuilder;
import io.aida.plato.app.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Arrays;
import java.util.List;

/**
 * The options of one question, checked as in the user's response. Choosing one saves the
 * response: a single-select question keeps only that option, a multi-select one toggles it.
 */
public final class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {

    private final Context context;
    private final Level level;
    private final Survey survey;
    private final Question question;
    private final List<Question.Option> options;
    private final AnswerRepository answerRepository;
    private final ThemeHelper themer;

    public OptionsAdapter(Context context, Level level, String featureId, Survey survey, Question question) {
        this.context = context;
        this.level = level;
        this.survey = survey;
        this.question = question;
        this.options = question.getOptions();
        this.answerRepository = new AnswerRepository(context, featureId, level);
        this.themer = new ThemeHelper(context, level);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.survey_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        Question.Option option = options.get(position);
        // Read per row, so every bind reflects the latest saved response; with no response the box
        // stays unchecked.
        SurveyResponse response = answerRepository.getResponse(survey.getSurveyId());
        holder.optionView.setText(option.getOptionText());
        holder.optionView.setChecked(response != null
                && response.getAnswer(question.getId()).getOptions().contains(option.getId()));
        holder.optionView.setOnClickListener(v -> choose(option));
    }

    private void choose(Question.Option option) {
        LevelGate.runIfSignedIn(context, level, () -> {
            SurveyResponse response = answerRepository.getResponse(survey.getSurveyId());
            // Nothing is written when canUpdate refuses the response.
            if (survey.canUpdate(response)) {
                List<String> chosen = response.getAnswer(question.getId()).getOptions();
                // Example: a multi-select question with stored options [a, b]; tapping b leaves
                // [a], and tapping c gives [a, b, c]. A single-select question with [a]: tapping b
                // gives [b], and tapping a again keeps [a], so a single-select choice cannot be
                // cleared by tapping it.
                if (question.isMultiSelect() && chosen.contains(option.getId())) {
                    chosen.remove(option.getId());
                } else if (question.isMultiSelect()) {
                    chosen.add(option.getId());
                } else {
                    chosen = Arrays.asList(option.getId());
                }
                try {
                    // The question's entry in the answers JSON is replaced with one holding the
                    // chosen option ids. The whole answers object is then saved as a new response
                    // for this survey.
                    response.getAnswersJson().put(question.getId(), new JsonAnswerBuilder()
                            .put("answer_text", "").put("options", new JSONArray(chosen)).build());
                } catch (JSONException e) {
                    // JSONException is a checked exception, so it is rethrown unchecked from
                    // inside the lambda.
                    throw new RuntimeException(e);
                }
                answerRepository.saveResponse(new SurveyResponse(new JsonAnswerBuilder()
                        .put("survey_id", survey.getSurveyId())
                        .put("survey_answers", response.getAnswersJson())
                        .put("is_complete", false).build()));
            }
        });
        // Shows the options as stored, also when the choice was not taken.
        notifyDataSetChanged();
    }

    /**
     * An inner class, so its constructor can use the adapter's themer to style the check box once
     * per created view.
     */
    final class OptionViewHolder extends BaseViewHolder {

        private final CheckBox optionView;

        OptionViewHolder(View view) {
            super(view);
            optionView = view.findViewById(ViewIds.option);
            themer.applyTextStyle(Arrays.asList(optionView));
        }
    }
}
