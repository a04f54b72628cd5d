/*
 * Wraps a JSON array of notification objects as a list of Notification elements.
 */
package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The notifications of a feature.
 */
public class NotificationList extends PlatoArrayList<Notification> {

    public NotificationList() {
        super();
    }

    public NotificationList(JSONArray json) {
        super(json, Notification::new);
    }
}
