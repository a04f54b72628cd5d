/*
 * Creates a ticket from the typed attendee name. The click listener set in setupListeners trims
 * the name and hands it to save. save rejects a blank name with a toast, builds the organisation's
 * Level to find the tickets URL, and asks TicketsService to create the ticket.
 */
package io.aida.plato.activities.ticket_master;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.app.R;
import io.aida.plato.features.Callback;
import io.aida.plato.features.TicketsService;
import io.aida.plato.models.Organisation;
import io.aida.plato.models.Ticket;
import io.aida.plato.util.StringUtils;
import io.aida.plato.utils.Toaster;

/**
 * The ticket-master screen that creates a ticket for a new attendee at a location; opens with the level,
 * organisation_id and location_id extras it is given. Save posts the name to the organisation's
 * tickets and, once the server has it, closes with RESULT_OK.
 */
public final class TMCreateTicketActivity extends TicketMasterBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_create_ticket);
    }

    @Override
    public void setupListeners() {
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save(((EditText) findViewById(R.id.name)).getText().toString().trim());
            }
        });
    }

    private void save(String name) {
        // A name made only of spaces is caught here too, because the listener trims it first.
        if (StringUtils.isBlank(name)) {
            Toaster.show(this, "Enter the attendee's name");
            return;
        }
        Organisation organisation = findOrganisation();
        // This Level, built from the organisation's slug, domain id and id, is used only to look
        // up the tickets URL; TicketsService itself gets the activity's level.
        Level level = Level.forOrganisation(organisation.getSlug(), organisation.getDomainId(), organisation.getId());
        new TicketsService(organisation, this, getLevel()).createTicket(LevelLabels.INSTANCE.ticketsUrl(this, level), name, new Callback<Ticket>() {
            @Override
            public void onSuccess(Ticket ticket) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure() {
                Toaster.showError(TMCreateTicketActivity.this, "The ticket could not be saved");
            }
        });
    }
}
