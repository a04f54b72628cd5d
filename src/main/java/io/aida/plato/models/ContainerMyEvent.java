/*
 * Holds a container's events JSON; the no-argument form starts from an empty object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The events of a container.
 */
public class ContainerMyEvent extends Item {

    public ContainerMyEvent() {
    }

    public ContainerMyEvent(JSONObject json) {
        super(json);
    }
}
