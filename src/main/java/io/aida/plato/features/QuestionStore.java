/*
 * Persists the list of question ids drawn for one assessment, per user, feature and level, through
 * AssessmentQuestionsRepository. The user label is read once, at construction.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.models.QuestionIdList;
import io.aida.plato.repository.AssessmentQuestionsRepository;

/**
 * The signed-in user's questions of one assessment, in the order they were drawn.
 */
public final class QuestionStore {

    private final AssessmentQuestionsRepository repository;

    public QuestionStore(Context context, String featureId, Level level, String assessmentId) {
        repository = new AssessmentQuestionsRepository(context, featureId, level,
                LevelLabels.INSTANCE.forLevel(context, level), assessmentId);
    }

    /** The stored questions; empty when none were drawn yet. */
    public QuestionIdList getQuestions() {
        return repository.load();
    }

    public void saveQuestions(QuestionIdList questions) {
        // The whole list is serialised and written in one save, so callers pass the complete draw,
        // not one new id.
        repository.save(questions.toString());
    }
}
