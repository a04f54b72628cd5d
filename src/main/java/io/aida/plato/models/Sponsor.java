/*
 * Reads a sponsor's name, cover, logo and contact fields from its JSON object; each text getter
 * returns empty text when its field is missing.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A sponsor of the event, with its contact details.
 */
public class Sponsor extends Item {

    public Sponsor(JSONObject json) {
        super(json);
    }

    public String getName() {
        return json.optString("name");
    }

    public Cover getCover() {
        // The cover is built again from the "cover" object on every call; it is not cached.
        return new Cover(json.optJSONObject("cover"));
    }

    public String getLogoUrl() {
        return json.optString("logo_url");
    }

    public String getAbout() {
        return json.optString("about");
    }

    public String getEmail() {
        return json.optString("email");
    }

    public String getPhone() {
        return json.optString("phone");
    }

    public String getWeb() {
        return json.optString("web");
    }
}
