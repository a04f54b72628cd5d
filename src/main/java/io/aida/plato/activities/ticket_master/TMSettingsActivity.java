/*
 * Builds the location list by hand, adding one padded TextView per location to the locations
 * layout. A tap stores that location as selected under the organisation's Level, sets RESULT_OK
 * and closes the screen. Leaving with Back keeps Activity's default RESULT_CANCELED and changes
 * nothing.
 */
package io.aida.plato.activities.ticket_master;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.app.R;
import io.aida.plato.models.Location;
import io.aida.plato.models.Organisation;

/**
 * Ticket-master settings: lists the organisation's locations; the one tapped becomes the selected
 * location of the tickets screen, confirmed with RESULT_OK.
 */
public final class TMSettingsActivity extends TicketMasterBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_settings);
        Organisation organisation = findOrganisation();
        // Without an organisation, no rows are added and the list stays empty.
        if (organisation != null) {
            showLocations(organisation);
        }
    }

    private void showLocations(Organisation organisation) {
        final Level level = Level.forOrganisation(organisation.getSlug(), organisation.getDomainId(), organisation.getId());
        LinearLayout list = findViewById(R.id.locations);
        for (final Location location : organisation.getLocations()) {
            TextView row = new TextView(this);
            // setPadding takes pixels, so the row's spacing varies with screen density.
            row.setPadding(32, 32, 32, 32);
            row.setText(location.getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LevelLabels.INSTANCE.setSelectedLocationId(TMSettingsActivity.this, level, location.getId());
                    setResult(RESULT_OK);
                    finish();
                }
            });
            list.addView(row);
        }
    }
}
