package io.aida.plato.utils.collections;

/**
 * Turns one value into another.
 */
public interface Mapper<A, B> {

    B map(A item);
}
