/*
 * Success carries a result; failure carries none, so callers learn nothing about why a call
 * failed.
 */
package io.aida.plato.features;

/**
 * The outcome of an asynchronous feature call.
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onFailure();
}
