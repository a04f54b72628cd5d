package io.aida.plato.models;

import java.util.ArrayList;

/**
 * Locations, such as those an agenda is narrowed to.
 */
public class LocationList extends ArrayList<Location> {
}
