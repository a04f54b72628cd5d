/*
 * Wraps the social feed feature's JSON object; it can also be built with no arguments.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The social feed's data.
 */
public class SocialFeedItem extends Item {

    public SocialFeedItem() {
    }

    public SocialFeedItem(JSONObject json) {
        super(json);
    }
}
