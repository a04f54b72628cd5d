/*
 * Opens an assessment passed as a JSON string in the assessment extra and titles the screen with
 * its name. It then hands the assessment, with the feature_id extra, to AssessmentPagerAdapter,
 * which fills the ViewPager.
 */
package io.aida.plato.assessments;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import io.aida.plato.app.R;
import io.aida.plato.base.BaseLevelActivity;
import io.aida.plato.models.Assessment;
import io.aida.plato.util.json.JsonParser;

/**
 * One assessment, one page per question drawn for the user.
 */
public final class AssessmentActivity extends BaseLevelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assessment);
        // AssessmentViewHolder puts this extra as the assessment's string form.
        Assessment assessment = new Assessment(JsonParser.INSTANCE.parse(getIntent().getStringExtra("assessment")));
        setTitle(assessment.getName());
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new AssessmentPagerAdapter(getSupportFragmentManager(), getLevel(), this,
                getIntent().getStringExtra("feature_id"), assessment));
    }
}
