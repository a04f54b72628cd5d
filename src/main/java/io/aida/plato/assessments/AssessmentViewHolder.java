/*
 * Binds an assessment row and opens the assessment on tap. The progress text is the number of
 * answers in AssessmentStore over the question count, for example 3 / 10. It is read again on
 * every bind, so a rebind shows the current progress.
 */
package io.aida.plato.assessments;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.aida.plato.Level;
import io.aida.plato.app.R;
import io.aida.plato.features.AssessmentStore;
import io.aida.plato.models.Assessment;
import io.aida.plato.shared.LevelContext;
import io.aida.plato.shared.LevelHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One assessment row: its name and how many of its questions the user has answered. A tap opens
 * the assessment.
 */
public final class AssessmentViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    private final String featureId;
    private final AssessmentStore assessmentStore;
    private final LevelHelper levelHelper;
    private final LevelContext levelContext;
    private final TextView title;
    private final TextView progress;

    public AssessmentViewHolder(View view, Context context, Level level, String featureId, AssessmentStore assessmentStore,
                                LevelHelper levelHelper, LevelContext levelContext) {
        super(view);
        this.context = context;
        this.featureId = featureId;
        this.assessmentStore = assessmentStore;
        this.levelHelper = levelHelper;
        this.levelContext = levelContext;
        title = view.findViewById(R.id.title);
        progress = view.findViewById(R.id.assessment_progress);
    }

    public void bind(final Assessment assessment) {
        title.setText(assessment.getName());
        progress.setText(assessmentStore.countAnswers(assessment.getId()) + " / " + assessment.getQuestionCount());
        // The card theme is applied on every bind, so recycled views are styled again.
        levelHelper.getThemer().applyCard(itemView, Arrays.asList(title, progress), new ArrayList<View>());
        // The assessment travels as its JSON string together with the feature id, the two extras
        // AssessmentActivity reads.
        itemView.setOnClickListener(v -> context.startActivity(levelContext.intent(AssessmentActivity.class)
                .put("feature_id", featureId).put("assessment", assessment.toString()).build()));
    }
}
