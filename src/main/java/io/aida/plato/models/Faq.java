/*
 * Holds the FAQ JSON; the no-argument form starts from an empty object.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * The questions and answers of a FAQ feature.
 */
public class Faq extends Item {

    public Faq() {
    }

    public Faq(JSONObject json) {
        super(json);
    }
}
