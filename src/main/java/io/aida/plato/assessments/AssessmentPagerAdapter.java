package io.aida.plato.assessments;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import io.aida.plato.Level;
import io.aida.plato.features.QuestionStore;
import io.aida.plato.models.Assessment;
import io.aida.plato.models.QuestionList;
import io.aida.plato.models.QuestionIdList;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Gives one AssessmentFragment per question page. The question selection and its order are fixed
 * on first build, then reused from the store on later builds.
 */
public final class AssessmentPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<AssessmentFragment> fragments;
    private QuestionList questionList;
    private final int count;

    private QuestionIdList questions;
    private final QuestionStore questionStore;
    private final String featureId;
    private final Level level;
    private final Assessment assessment;

    public AssessmentPagerAdapter(FragmentManager fm, Level level, Context context, String featureId, Assessment assessment) {
        super(fm);

        this.level = level;
        this.featureId = featureId;
        this.assessment = assessment;


        fragments = new ArrayList<>();
        questionList = assessment.getQuestions();

        questionStore = new QuestionStore(context, this.featureId, this.level,assessment.getId());

        //Check if we have a cached list
        questions = questionStore.getQuestions();

        // The page count comes from the assessment, and it also caps how many questions are taken
        // below; getCount caps it by the list size.
        count = assessment.getQuestionCount();


        //If we don't then, proceed to create a list of questions
        if (questions.isEmpty()) {

            // Shuffling before take gives a random subset, e.g. 20 questions with count 5 gives 5
            // random ones.
            if (assessment.shouldShuffleQuestions())
                questionList = shuffleQuestions(questionList);

            questions = questionList.take(count);

            // Saving keeps the same questions in the same order when the adapter is recreated.
            questionStore.saveQuestions(questions);
        }

    }

    private QuestionList shuffleQuestions(QuestionList questionList) {
        Collections.shuffle(questionList);
        return questionList;
    }

    // Creates the fragment shown on the page at the given position
    @Override
    public Fragment getItem(int position) {

        AssessmentFragment fragment = new AssessmentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("level", level);
        bundle.putString("assessment", assessment.toString());
        bundle.putString("question_id", questions.get(position));
        bundle.putString("feature_id", featureId);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        fragment.markAsRead();
        // Stored at its page position so getQuestionFragment can find it by the same index.
        while (fragments.size() <= position) fragments.add(null);
        fragments.set(position, fragment);
        return fragment;
    }

    public final AssessmentFragment getQuestionFragment(int position) {
        return fragments.get(position);
    }

    // Number of pages
    @Override
    public int getCount() {
        return Math.min(count, questions.size());
    }
}
