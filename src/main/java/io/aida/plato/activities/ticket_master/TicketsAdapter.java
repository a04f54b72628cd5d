/*
 * Shows a list of tickets, each with a checked-in status, and narrows the list by name.
 * filteredTickets is the list the adapter shows: it starts as the full list, filter replaces it
 * and calls notifyDataSetChanged, and every count and bind reads it. The checked-in status is
 * recomputed on each bind from ticketLogs.
 */
package io.aida.plato.activities.ticket_master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.aida.plato.Level;
import io.aida.plato.app.R;
import io.aida.plato.base.ThemeHelper;
import io.aida.plato.models.Organisation;
import io.aida.plato.models.Ticket;
import io.aida.plato.models.TicketList;
import io.aida.plato.models.TicketLog;
import io.aida.plato.models.TicketLogList;
import io.aida.plato.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The tickets, each with whether it has a log (check-in) at the selected location; filter keeps
 * the tickets whose name holds the search text.
 */
public final class TicketsAdapter extends RecyclerView.Adapter<TicketsAdapter.TicketViewHolder> {

    private final LayoutInflater inflater;
    private final ThemeHelper themer;
    private final TicketList tickets;
    private final TicketLogList ticketLogs;
    private TicketList filteredTickets;

    public TicketsAdapter(Context context, Level level, TicketList tickets, TicketLogList ticketLogs, Organisation organisation, String locationId) {
        this.inflater = LayoutInflater.from(context);
        this.themer = new ThemeHelper(context, level);
        this.tickets = tickets;
        this.ticketLogs = ticketLogs;
        this.filteredTickets = tickets;
    }

    public void filter(String query) {
        if (StringUtils.isBlank(query)) {
            // A blank query shares the full list instead of copying it.
            filteredTickets = tickets;
        } else {
            filteredTickets = new TicketList();
            for (Ticket ticket : tickets) {
                // Both sides are lower-cased with Locale.ROOT and the query is trimmed, so a query
                // of " ANN " matches the name Joanna.
                if (ticket.getName().toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT))) {
                    filteredTickets.add(ticket);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filteredTickets.size();
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TicketViewHolder(inflater.inflate(R.layout.ticket_card, parent, false));
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        Ticket ticket = filteredTickets.get(position);
        holder.name.setText(ticket.getName());
        holder.status.setText(isCheckedIn(ticket) ? "Checked in" : "");
    }

    private boolean isCheckedIn(Ticket ticket) {
        // A ticket counts as checked in when any log in ticketLogs has a ticket id equal to the
        // ticket's item id. Each bind scans all the logs.
        for (TicketLog log : ticketLogs) {
            if (log.getTicketId().equals(ticket.getItemId())) {
                return true;
            }
        }
        return false;
    }

    final class TicketViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;

        TicketViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            status = itemView.findViewById(R.id.status);
            // Styling is applied once, when the holder is created, not on each bind.
            themer.applyCard(itemView, Arrays.asList(name, status), new ArrayList<View>());
        }
    }
}
