package io.aida.plato.models;

import org.json.JSONArray;

/**
 * The notifications of a feature.
 */
public class Notification3 extends PlatoArrayList<Notification> {

    public Notification3() {
        super();
    }

    public Notification3(JSONArray json) {
        super(json, Notification::new);
    }
}
