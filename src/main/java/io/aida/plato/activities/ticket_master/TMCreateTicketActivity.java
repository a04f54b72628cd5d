package io.aida.plato.activities.ticket_master;

/**
 * The ticket-master screen that creates a ticket for a new attendee at a location; opens with the level,
 * organisation_id and location_id extras it is given.
 */
public final class TMCreateTicketActivity extends TicketMasterBaseActivity {
}
