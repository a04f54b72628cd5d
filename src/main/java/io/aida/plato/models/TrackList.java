package io.aida.plato.models;

import java.util.ArrayList;

/**
 * Track names, such as those an agenda is narrowed to.
 */
public class TrackList extends ArrayList<String> {
}
