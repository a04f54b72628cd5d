package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The notifications of a feature.
 */
public class Notification4 extends PlatoArrayList<Notification> {

    public Notification4() {
        super();
    }

    public Notification4(JSONArray json) {
        super(json, Notification::new);
    }
}
