package io.aida.plato.models;

import java.util.ArrayList;

/**
 * The items of the user's agenda.
 */
public class CalendarEvents<T extends AgendaItem> extends ArrayList<T> {
}
