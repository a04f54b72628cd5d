/*
 * Renders one assessment question as a RadioGroup of options and saves the chosen one. initViews
 * parses the assessment from its arguments and finds the question by question_id. It adds one
 * radio button per option text and checks the one that equals the stored answer. Answers are
 * matched and saved by option text, not by position.
 */
package io.aida.plato.assessments;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import io.aida.plato.app.R;
import io.aida.plato.base.StarterFragment;
import io.aida.plato.features.AssessmentStore;
import io.aida.plato.models.Assessment;
import io.aida.plato.util.json.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One question of an assessment, from the arguments: its text and options. The option chosen is
 * stored as the user's answer.
 */
public final class AssessmentFragment extends StarterFragment {

    private TextView questionText;
    private RadioGroup options;

    @Override
    protected int getLayoutId() {
        return R.layout.assessment_question;
    }

    @Override
    public void bindViews() {
        questionText = getView().findViewById(R.id.question_text);
        options = getView().findViewById(R.id.options);
    }

    @Override
    protected void initViews() {
        final Assessment assessment = new Assessment(JsonParser.INSTANCE.parse(getArguments().getString("assessment")));
        final String questionId = getArguments().getString("question_id");
        final AssessmentStore store = new AssessmentStore(getActivity(), getArguments().getString("feature_id"), getLevel());
        JSONObject question = assessment.getQuestions().find(questionId);
        // An unknown question shows empty text and no options. optJSONArray returns null when the
        // options are missing or not an array, and the loop's null check covers that case.
        JSONArray choices = question == null ? new JSONArray() : question.optJSONArray("options");
        questionText.setText(question == null ? "" : question.optString("text"));

        String answer = store.getAnswer(questionId);
        for (int i = 0; choices != null && i < choices.length(); i++) {
            final RadioButton option = new RadioButton(getActivity());
            // RadioGroup keeps only one button checked by tracking child ids, so each button needs
            // a unique id before it is added and checked.
            option.setId(View.generateViewId());
            option.setText(choices.optString(i));
            options.addView(option);
            option.setChecked(option.getText().toString().equals(answer));
            option.setOnClickListener(v -> store.saveAnswer(assessment.getId(), questionId, option.getText().toString()));
        }
        bindViewsAndRefresh();
    }

    @Override
    public void applyTheme() {
        questionText.setTextColor(getThemer().getTextColor());
    }
}
