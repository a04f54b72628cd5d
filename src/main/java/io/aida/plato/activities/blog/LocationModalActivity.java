/*
 * Shows a LocationFragment for a location that arrives as a JSON string in the "location" intent
 * extra. onCreate parses it into a Location before calling getFragment, because the fragment gets
 * the location's toString() as its "location" argument and the toolbar shows its title. After
 * committing the fragment it calls loadContent. Each resume marks the fragment as read, and
 * closing fades in with a top-to-bottom exit.
 */
package io.aida.plato.activities.blog;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import io.aida.plato.activities.event_calendars.LocationFragment;
import io.aida.plato.activities.navigation.BaseActivity;
import io.aida.plato.base.StarterFragment;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Location;
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R;

import org.json.JSONObject;

public final class LocationModalActivity extends BaseActivity {
    private StarterFragment fragment;
    private Location location;

    /**
     * Throws a NullPointerException while location is null, which is why onCreate sets location
     * first.
     */
    private final StarterFragment getFragment() {
        LocationFragment locationFragment = new LocationFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("level", getLevel());
        Location current = location;
        if (current == null) {
            throw null;
        } else {
            arguments.putString("location", current.toString());
            locationFragment.setArguments(arguments);
            return locationFragment;
        }
    }

    @Override
    protected String getToolbarTitle() {
        // Available only after onCreate has parsed the extra; a null title also throws.
        Location current = location;
        if (current == null) {
            throw null;
        } else {
            String title = current.getTitle();
            if (title == null) {
                throw null;
            } else {
                return title;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras or a missing "location" throw a NullPointerException before any fragment
        // is attached.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            throw null;
        }
        String locationJson = extras.getString("location");
        if (locationJson == null) {
            throw null;
        }
        // The JSON string becomes the Location used by both the title and the fragment.
        JSONObject json = JsonParser.INSTANCE.parse(locationJson);
        location = new Location(json);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment = getFragment();
        StarterFragment current = fragment;
        if (current == null) {
            throw null;
        } else {
            ft.replace(R.id.fragment_container, current);
            ft.commit();
            loadContent();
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
