/*
 * Has a single read method; ItemAttendanceBase implements it and returns an empty list when nobody
 * is signed in.
 */
package io.aida.plato.features.base;

/**
 * Hands out the stored items of a feature for the signed-in user.
 */
public interface ItemListLoader<T> {

    Iterable<T> load();
}
