/*
 * Wraps a JSON array of offline contact objects as a list of OfflineContact elements.
 */
package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The contacts collected while offline.
 */
public class OfflineContactList extends PlatoArrayList<OfflineContact> {

    public OfflineContactList() {
        super();
    }

    public OfflineContactList(JSONArray json) {
        super(json, OfflineContact::new);
    }
}
