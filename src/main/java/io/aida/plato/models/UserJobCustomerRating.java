/*
 * Wraps a customer's job rating object and adds no accessors of its own.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A customer's rating of a job.
 */
public class UserJobCustomerRating extends Item {

    public UserJobCustomerRating(JSONObject json) {
        super(json);
    }
}
