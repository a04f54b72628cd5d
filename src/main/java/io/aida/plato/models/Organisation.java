/*
 * Wraps an organisation's JSON and hands out typed views of its parts: features, pages, theme,
 * labels, logo, ad, support, locations and config. Every getter reads the JSON afresh, so nothing
 * is cached. Object sections go through the private object helper, which turns a missing section
 * into an empty object. The nested Logo, Ad, Support and Config classes wrap those sections, and
 * Config leads on to the OAuth settings. getPages builds the navigation by copying each feature
 * that has a page and replacing its name with the translated one.
 */
package io.aida.plato.models;

import io.aida.plato.base.LabelProvider;
import io.aida.plato.components.fragments.PageFragmentFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An organisation (an event) with its features.
 */
public class Organisation extends Item {

    public Organisation(JSONObject json) {
        super(json);
    }

    public String getId() {
        return json.optString("id");
    }

    /** Its features, in the order listed. */
    public ArrayList<Feature> getFeatures() {
        ArrayList<Feature> list = new ArrayList<>();
        JSONArray features = json.optJSONArray("features");
        for (int i = 0; features != null && i < features.length(); i++) {
            list.add(new Feature(features.optJSONObject(i)));
        }
        return list;
    }

    /** The feature with this id, or null. Features are listed under "features". */
    public Feature getFeature(String featureId) {
        JSONArray features = json.optJSONArray("features");
        for (int i = 0; features != null && i < features.length(); i++) {
            Feature feature = new Feature(features.optJSONObject(i));
            // A new Feature is built for each entry until the first id match, so later duplicates
            // are never reached.
            if (feature.getId().equals(featureId)) {
                return feature;
            }
        }
        return null;
    }

    /** The language tag of the organisation's wording, or "". */
    public String getLocale() {
        return json.optString("locale");
    }

    public String getName() {
        return json.optString("name");
    }

    /** One page per feature that has a page, with its name translated; the other features are left out. */
    public PageList getPages(LabelProvider translator) {
        PageList pages = new PageList();
        JSONArray features = json.optJSONArray("features");
        for (int i = 0; features != null && i < features.length(); i++) {
            try {
                // The feature is copied through its text, so renaming the page leaves the
                // organisation's own JSON unchanged.
                JSONObject page = new JSONObject(features.optJSONObject(i).toString());
                if (PageFragmentFactory.INSTANCE.hasPage(page.optString("type"))) {
                    // put returns the same object, so the translated name is already set when the
                    // Feature wraps it.
                    pages.add(new Feature(page.put("name", translator.translate(page.optString("name")))));
                }
            } catch (org.json.JSONException e) {
                // The checked JSONException from copying or from put is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
        return pages;
    }

    /** The colours of the organisation's theme ("theme"). */
    public JSONObject getTheme() {
        return object("theme");
    }

    /** The organisation's own wording by key ("labels"). */
    public JSONObject getLabels() {
        return object("labels");
    }

    public Logo getLogo() {
        return new Logo(object("logo"));
    }

    /** Whether users' standings are shown: "standing_enabled" of its settings' features. */
    public boolean isStandingEnabled() {
        // A missing settings or features section reads as false rather than failing.
        JSONObject features = object("settings").optJSONObject("features");
        return features != null && features.optBoolean("standing_enabled");
    }

    /** The picture shown for items that have none of their own. */
    public Logo getDefaultImage() {
        return new Logo(object("default_image"));
    }

    public Ad getAd() {
        return new Ad(object("ad"));
    }

    public Support getSupport() {
        return new Support(object("support"));
    }

    public String getSlug() {
        return json.optString("slug");
    }

    public String getDomainId() {
        return json.optString("domain_id");
    }

    public LocationList getLocations() {
        JSONArray locations = json.optJSONArray("locations");
        // A missing "locations" array gives an empty list.
        return new LocationList(locations == null ? new JSONArray() : locations);
    }

    public Config getConfig() {
        return new Config(object("config"));
    }

    private JSONObject object(String key) {
        // Callers can chain reads because null is never returned; an absent section gives a new,
        // detached empty object, so writes to it do not reach the organisation.
        JSONObject value = json.optJSONObject(key);
        return value == null ? new JSONObject() : value;
    }

    /** The organisation's logo. */
    public static class Logo extends Item {
        Logo(JSONObject json) {
            super(json);
        }

        public String getUrl() {
            // Returns null rather than an empty string when the logo has no URL.
            return json.optString("url", null);
        }
    }

    /** The banner that advertises a link at the foot of the main navigation. */
    public static class Ad extends Item {
        Ad(JSONObject json) {
            super(json);
        }

        public Cover getCover() {
            // optJSONObject may give null here, and Cover turns that into an empty cover.
            return new Cover(json.optJSONObject("cover"));
        }

        public String getLink() {
            return json.optString("link");
        }
    }

    /** Where users get support. */
    public static class Support extends Item {
        Support(JSONObject json) {
            super(json);
        }

        public String getEmail() {
            return json.optString("email");
        }
    }

    /** The organisation's settings ("config"). */
    public static class Config extends Item {
        Config(JSONObject json) {
            super(json);
        }

        public OAuthConfig getOAuth() {
            JSONObject oauth = json.optJSONObject("oauth");
            // Callers get an object even when hasOAuth is false.
            return new OAuthConfig(oauth == null ? new JSONObject() : oauth);
        }

        /** Users sign in when the config has an "oauth" section. */
        public boolean hasOAuth() {
            // Only the key's presence is checked, so an "oauth" value that is not an object still
            // counts, while getOAuth would then read an empty config.
            return json.has("oauth");
        }

        public boolean isSkipLoginEnabled() {
            return json.optBoolean("skip_login_enabled");
        }
    }
}
