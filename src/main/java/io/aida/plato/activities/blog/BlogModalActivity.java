/*
 * Hosts a BlogFragment in the fragment container and passes it the level and the "blog" and
 * "feature_id" intent extras. onCreate commits the fragment, then looks up the Feature for
 * "feature_id" in the current organisation from the level's store, and finally calls loadContent.
 * The toolbar title is read from that Feature. Each resume marks the fragment as read, and closing
 * finishes the activity with a fade-in and a top-to-bottom exit animation.
 */
package io.aida.plato.activities.blog;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import io.aida.plato.activities.navigation.BaseActivity;
import io.aida.plato.base.StarterFragment;
import io.aida.plato.models.Feature;
import io.aida.plato.models.Organisation;
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R;

public final class BlogModalActivity extends BaseActivity {
    private StarterFragment fragment;
    private Feature blog;

    /**
     * Builds a new fragment on each call; throws a NullPointerException when the intent has no
     * extras, but forwards both strings even when they are null.
     */
    private final StarterFragment getFragment() {
        BlogFragment blogFragment = new BlogFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("level", getLevel());
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            throw null;
        } else {
            arguments.putString("blog", extras.getString("blog"));
            intent = getIntent();
            extras = intent.getExtras();
            if (extras == null) {
                throw null;
            } else {
                arguments.putString("feature_id", extras.getString("feature_id"));
                blogFragment.setArguments(arguments);
                return blogFragment;
            }
        }
    }

    @Override
    protected String getToolbarTitle() {
        // Set in onCreate; the title throws a NullPointerException if it is read before then or if
        // the name is null.
        Feature current = blog;
        if (current == null) {
            throw null;
        } else {
            String name = current.getName();
            if (name == null) {
                throw null;
            } else {
                return name;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is committed before blog is looked up, and loadContent runs only after blog
        // is set.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment = getFragment();
        StarterFragment current = fragment;
        if (current == null) {
            throw null;
        } else {
            ft.replace(R.id.fragment_container, current);
            ft.commit();
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras == null) {
                throw null;
            } else {
                String featureId = extras.getString("feature_id");
                Organisation organisation = getLevel().getStore(this).getCurrentOrganisation();
                // A missing "feature_id" throws here, after the fragment has already been
                // committed.
                if (featureId == null) {
                    throw null;
                } else {
                    blog = organisation.getFeature(featureId);
                    loadContent();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needs the fragment created in onCreate.
        StarterFragment current = fragment;
        if (current == null) {
            throw null;
        } else {
            current.markAsRead();
        }
    }

    @Override
    protected void initViews() {
        setupToolbar();
    }

    @Override
    protected void closeActivity() {
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.top_to_bottom_exit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feature_modal;
    }

    /**
     * These state hooks do nothing in this activity.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }
}
