/*
 * Immutable value carried over the event bus. SurveyFragment's onEvent sends its text as the
 * answer to questionId of the survey it has loaded.
 */
package io.aida.plato.activities.surveys;

/**
 * The text typed as the answer to a question of a live survey, to be sent.
 */
public final class AnswerSubmitEvent {

    private final String questionId;
    private final String text;

    public AnswerSubmitEvent(String questionId, String text) {
        this.questionId = questionId;
        this.text = text;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getText() {
        return text;
    }
}
