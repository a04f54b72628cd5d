/*
 * Extends an agenda item with a scheduled presentation, whose JSON setPresentation passes to put
 * under the "presentation" key.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A presentation the user scheduled.
 */
public class PresentationSchedule extends AgendaItem {

    public PresentationSchedule(JSONObject json) {
        super(json);
    }

    public void setPresentation(Presentation presentation) {
        put("presentation", presentation.json);
    }
}
