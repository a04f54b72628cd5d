package io.aida.plato.activities.ticket_master;

/**
 * The ticket-master screen that scans attendees' ticket codes at a location; opens with the level,
 * organisation_id and location_id extras it is given.
 */
public final class TMOrganiserScanActivity extends TicketMasterBaseActivity {
}
