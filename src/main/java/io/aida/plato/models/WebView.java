/*
 * Wraps a web view feature's JSON object; it can be built empty.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A web view feature's data.
 */
public class WebView extends Item {

    public WebView() {
    }

    public WebView(JSONObject json) {
        super(json);
    }
}
