/*
 * Holds Location elements built from a JSON array and finds one by its id.
 */
package io.aida.plato.models;

import org.json.JSONArray;

/**
 * Locations: an organisation's, or those an agenda is narrowed to.
 */
public class LocationList extends PlatoArrayList<Location> {

    public LocationList() {
    }

    public LocationList(JSONArray json) {
        super(json, Location::new);
    }

    /** The location with this id, or null. */
    public Location findById(String id) {
        for (Location location : this) {
            // Returns the first match, and a null id never matches because each location's id is
            // at least an empty string.
            if (location.getId().equals(id)) {
                return location;
            }
        }
        return null;
    }
}
