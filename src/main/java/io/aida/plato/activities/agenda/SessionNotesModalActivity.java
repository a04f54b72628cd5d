/*
 * Shows a SessionNotesFragment as a modal screen inside the feature_modal layout. In onCreate the
 * intent extras are copied into the activity first, because the toolbar title and the fragment
 * arguments (the Level, session and feature_id) are all read from them; if the extras are absent,
 * a NullPointerException is thrown. The fragment reference is kept so activity results can be
 * forwarded to it and it can be marked as read on each resume. Closing plays a fade-in together
 * with a top-to-bottom exit animation.
 */
package io.aida.plato.activities.agenda;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.aida.plato.activities.navigation.BaseActivity;
import io.aida.plato.base.StarterFragment;
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R;

public final class SessionNotesModalActivity extends BaseActivity {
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
        // A missing "title" key yields the given default rather than null.
        return extras.getString("title", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, the result is also passed to the held fragment; a
        // NullPointerException is thrown if onCreate has not set it.
        Fragment currentFragment = fragment;
        if (currentFragment == null) {
            throw null;
        }
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extras must be stored before getFragment runs, because it reads session and
        // feature_id from them.
        setExtras(intent.getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = getFragment();
        if (fragment == null) {
            throw null;
        }
        transaction.replace(R.id.fragment_container, fragment);
        // The commit only schedules the replace; the fragment is attached later on the main
        // thread, not during this call.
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
        // Runs on every resume, including the first one after onCreate, so each return to this
        // screen marks the fragment as read again.
        starterFragment.markAsRead();
    }

    private final StarterFragment getFragment() {
        StarterFragment targetFragment = new SessionNotesFragment();
        Bundle fragmentArguments = new Bundle();
        fragmentArguments.putParcelable("level", getLevel());
        Bundle extras = getExtras();
        if (extras == null) {
            throw null;
        }
        // Bundle.getString returns null for a missing key, so the fragment may receive a null
        // session or feature_id.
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
        // Setting the transition right after finish replaces the default closing animation.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.top_to_bottom_exit);
    }
}
