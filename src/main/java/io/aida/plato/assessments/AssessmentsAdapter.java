/*
 * Shows a filtered list of assessments: onCreateViewHolder inflates one row per holder, and
 * onBindViewHolder gives each holder the assessment at its position in the filtered list. The
 * store, level helper and level context are built once in the constructor and shared by every
 * holder the adapter creates.
 */
package io.aida.plato.assessments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.aida.plato.components.lists.FilteredListAdapter;
import io.aida.plato.components.lists.FilteredListListener;
import io.aida.plato.shared.LevelContext;
import io.aida.plato.shared.LevelHelper;
import io.aida.plato.features.AssessmentStore;
import io.aida.plato.models.Assessment;
import io.aida.plato.models.AssessmentList;
import io.aida.plato.Level;
import io.aida.plato.app.R;

public final class AssessmentsAdapter extends FilteredListAdapter<Assessment, AssessmentViewHolder> {

    private final Context context;
    private final Level level;
    private final String featureId;
    private final LayoutInflater inflater;
    private final LevelHelper levelHelper;
    private final LevelContext levelContext;
    private final AssessmentStore assessmentStore;

    public AssessmentsAdapter(Context context, AssessmentList assessments, FilteredListListener listener, View layout, Level level, String featureId) {
        super(context, level, assessments, listener, layout);
        this.context = context;
        this.level = level;
        this.featureId = featureId;
        inflater = LayoutInflater.from(this.context);
        levelHelper = new LevelHelper(this.context, this.level);
        levelContext = new LevelContext(this.context, this.level);
        assessmentStore = new AssessmentStore(this.context, this.featureId, this.level);
    }

    @Override
    public void onBindViewHolder(AssessmentViewHolder holder, int position) {
        // The position indexes the filtered list, not the full one, so rows follow whatever filter
        // the base class currently applies.
        holder.bind(filtered().get(position));
    }

    @Override
    public AssessmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding the row to the parent.
        return new AssessmentViewHolder(inflater.inflate(R.layout.assessments_item, parent, false), context, level, featureId, assessmentStore, levelHelper, levelContext);
    }
}
