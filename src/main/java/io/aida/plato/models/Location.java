/*
 * Reads a location's text fields and coordinates from its JSON and builds a geo map link from
 * them.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A place where sessions take place: its title, address, position on the map and directions.
 */
public class Location extends Item {

    public Location(JSONObject json) {
        super(json);
    }

    public String getId() {
        return json.optString("id");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getAddress() {
        return json.optString("address");
    }

    public String getDirections() {
        return json.optString("directions");
    }

    /** True when it has a position on the map ("latitude" and "longitude"). */
    public boolean isMappable() {
        // Only the presence of the keys is checked, not that their values are numbers.
        return json.has("latitude") && json.has("longitude");
    }

    public boolean getHasDirections() {
        // Directions made only of whitespace count as none.
        return !getDirections().trim().isEmpty();
    }

    /** A map link to its position, labelled with its title. */
    public String getMapUrl() {
        // optDouble gives NaN for a missing coordinate, so check isMappable first; for 12.5 and
        // 3.25 titled Hall, the link is geo:12.5,3.25?q=12.5,3.25(Hall).
        String position = json.optDouble("latitude") + "," + json.optDouble("longitude");
        return "geo:" + position + "?q=" + position + "(" + getTitle() + ")";
    }
}
