/*
 * Keeps one answer per question for the signed-in user's assessments of a feature, in
 * AssessmentAnswerRepository. Every call builds a fresh repository from the current user label, so
 * answers follow whoever is signed in at the time of the call. Answers are keyed by question id
 * alone. A second answer to the same question is therefore stored under the same id as the first.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.models.AssessmentAnswer;
import io.aida.plato.repository.AssessmentAnswerRepository;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's answers to the questions of a feature's assessments, one per question,
 * kept dirty until they are synced.
 */
public final class AssessmentStore {

    private final Context context;
    private final String featureId;
    private final Level level;

    public AssessmentStore(Context context, String featureId, Level level) {
        this.context = context;
        this.featureId = featureId;
        this.level = level;
    }

    /**
     * Built per call instead of once, so the user label is read again each time.
     */
    private AssessmentAnswerRepository repository() {
        return new AssessmentAnswerRepository(context, level, LevelLabels.INSTANCE.forLevel(context, level), featureId);
    }

    public AssessmentAnswer saveAnswer(String assessmentId, String questionId, String answer) {
        try {
            // The question id is used as the record id, which is what getAnswer looks up by;
            // assessment_id is kept so countAnswers can group answers by assessment.
            JSONObject json = new JSONObject().put("id", questionId).put("assessment_id", assessmentId)
                    .put("question_id", questionId).put("answer", answer);
            return repository().save(new AssessmentAnswer(json), false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored answer to the question, or null. */
    public String getAnswer(String questionId) {
        AssessmentAnswer answer = repository().find(questionId);
        return answer == null ? null : answer.getAnswer();
    }

    /** How many questions of the assessment the user has answered; none when nobody is signed in. */
    public int countAnswers(String assessmentId) {
        if (LevelLabels.INSTANCE.forLevel(context, level) == null) {
            return 0;
        }
        int count = 0;
        // Walks every answer the user has in this feature and counts only those of the given
        // assessment; for example, answers to assessments A, A and B give 2 for A.
        for (AssessmentAnswer answer : repository().findAllForUser()) {
            if (answer.getAssessmentId().equals(assessmentId)) {
                count++;
            }
        }
        return count;
    }
}
