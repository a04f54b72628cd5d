/*
 * Checks an attendee in by matching a typed code against the stored tickets. Both services are
 * built once in onCreate for the organisation from findOrganisation and reused for every check-in.
 * checkIn reads the stored tickets, and the first ticket whose item id equals the code gets a
 * pending log for the location_id extra. The outcome is written to the result view.
 */
package io.aida.plato.activities.ticket_master;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.aida.plato.app.R;
import io.aida.plato.features.Callback;
import io.aida.plato.features.TicketLogsService;
import io.aida.plato.features.TicketsService;
import io.aida.plato.models.Organisation;
import io.aida.plato.models.Ticket;
import io.aida.plato.models.TicketList;

/**
 * The ticket-master screen that scans attendees' ticket codes at a location; opens with the level,
 * organisation_id and location_id extras it is given. Stand-in: the camera that reads a ticket's
 * code is a device the host here lacks, so the code is typed or pasted into a text field instead.
 * A known code is stored as a pending check-in, which the tickets screen sends on its resume.
 */
public final class TMOrganiserScanActivity extends TicketMasterBaseActivity {
    private TicketsService ticketsService;
    private TicketLogsService ticketLogsService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_scan);
        Organisation organisation = findOrganisation();
        ticketsService = new TicketsService(organisation, this, getLevel());
        ticketLogsService = new TicketLogsService(organisation, this, getLevel());
    }

    @Override
    public void setupListeners() {
        findViewById(R.id.check_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is trimmed, so leading or trailing spaces from a paste do not stop a
                // match.
                checkIn(((EditText) findViewById(R.id.code)).getText().toString().trim());
            }
        });
    }

    private void checkIn(final String code) {
        final TextView result = findViewById(R.id.result);
        ticketsService.getStoredTickets(new Callback<TicketList>() {
            @Override
            public void onSuccess(TicketList tickets) {
                // The comparison is exact and case-sensitive. The loop stops at the first match,
                // so if two tickets share a code, only the first is checked in.
                for (Ticket ticket : tickets) {
                    if (ticket.getItemId().equals(code)) {
                        ticketLogsService.addPendingLog(code, getExtras().getString("location_id"));
                        result.setText(ticket.getName() + " is checked in");
                        return;
                    }
                }
                // Reached only when no stored ticket matched, including when the stored list is
                // empty.
                result.setText("No ticket has the code " + code);
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
