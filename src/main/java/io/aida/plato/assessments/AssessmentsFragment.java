/*
 * Lists a feature's assessments. initViews loads them through AssessmentsFeature. Each delivery to
 * onLoaded, cached or fresh, installs a new AssessmentsAdapter, passing it the empty view and this
 * fragment as its filter listener. onFiltered then reveals the page.
 */
package io.aida.plato.assessments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.aida.plato.app.R;
import io.aida.plato.base.StarterFragment;
import io.aida.plato.components.lists.FilteredListListener;
import io.aida.plato.features.AssessmentsFeature;
import io.aida.plato.features.LoadListener;
import io.aida.plato.models.AssessmentList;

/**
 * The assessments page: lists the feature's assessments, the stored ones first, then the server's.
 */
public final class AssessmentsFragment extends StarterFragment implements FilteredListListener {

    private RecyclerView list;

    @Override
    protected int getLayoutId() {
        return R.layout.assessments;
    }

    @Override
    public void bindViews() {
        list = getView().findViewById(R.id.list);
    }

    @Override
    protected void initViews() {
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        final String featureId = getArguments().getString("feature_id");
        new AssessmentsFeature(getActivity(), featureId, getLevel()).load(new LoadListener<AssessmentList>(this) {
            @Override
            public void onLoaded(boolean cached, AssessmentList assessments) {
                // Results that arrive after the fragment stops being ready are ignored.
                if (isReady()) {
                    list.setAdapter(new AssessmentsAdapter(getActivity(), assessments, AssessmentsFragment.this,
                            getView().findViewById(R.id.empty), getLevel(), featureId));
                }
            }
        });
    }

    /** Runs each time the page is shown, so the rows show the current progress. */
    @Override
    protected void onContentReady() {
        if (list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onFiltered(int count) {
        // The filtered count is not used; the page is revealed whatever the count is.
        animateReveal();
    }
}
