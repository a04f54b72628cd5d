/*
 * Orders tickets by ascending sort key using compareValues, which places a null key before any
 * non-null key.
 */
package io.aida.plato.activities.ticket_master;

import io.aida.plato.models.Ticket;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TicketComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((Ticket) a).getSortKey(), ((Ticket) b).getSortKey());
    }
}
