/*
 * onResult reports an answered request with its success flag; onError gets 0 when no status code
 * could be read.
 */
package io.aida.plato.features;

/**
 * The outcome of a load: onResult with the status code and the result, or onError with the
 * status code (0 when no answer came).
 */
public interface LoadCallback<T> {

    void onResult(boolean success, int statusCode, T result);

    void onError(int statusCode);
}
