/*
 * Hosts a SessionQuestionsFragment as a modal in the feature_modal layout, configured from the
 * intent extras that onCreate copies into the activity. The toolbar title comes from "title", and
 * the fragment receives the activity's Level plus the session and feature_id strings. Unlike the
 * notes modal, this activity does not forward activity results to its fragment; the fragment is
 * only marked as read on each resume. Closing plays a fade-in together with a top-to-bottom exit
 * animation.
 */
package io.aida.plato.activities.agenda;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import io.aida.plato.activities.navigation.BaseActivity;
import io.aida.plato.base.StarterFragment;
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R;

public final class SessionQuestionsModalActivity extends BaseActivity {
    private StarterFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.feature_modal;
    }

    @Override
    protected String getToolbarTitle() {
        Bundle extras = getExtras();
        if (extras == null) {
            throw null;
        }
        return extras.getString("title", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extras are stored first because both getToolbarTitle and getFragment read from them.
        setExtras(intent.getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = getFragment();
        if (fragment == null) {
            throw null;
        }
        transaction.replace(R.id.fragment_container, fragment);
        // The commit is asynchronous, so the fragment is attached after this method returns.
        transaction.commit();
        loadContent();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        StarterFragment starterFragment = fragment;
        if (starterFragment == null) {
            throw null;
        }
        // Runs on every resume, so returning to the modal marks the questions as read again.
        starterFragment.markAsRead();
    }

    private final StarterFragment getFragment() {
        StarterFragment targetFragment = new SessionQuestionsFragment();
        Bundle fragmentArguments = new Bundle();
        fragmentArguments.putParcelable("level", getLevel());
        Bundle extras = getExtras();
        if (extras == null) {
            throw null;
        }
        // A missing key gives null, and that null is passed to the fragment as is.
        fragmentArguments.putString("session", extras.getString("session"));
        Bundle extras2 = getExtras();
        if (extras2 == null) {
            throw null;
        }
        fragmentArguments.putString("feature_id", extras2.getString("feature_id"));
        targetFragment.setArguments(fragmentArguments);
        return targetFragment;
    }

    @Override
    protected void onBackNavigation() {
        navigateBack();
    }

    @Override
    protected void closeActivity() {
        finish();
        // Must follow finish so that the custom exit animation replaces the default one.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.top_to_bottom_exit);
    }
}
