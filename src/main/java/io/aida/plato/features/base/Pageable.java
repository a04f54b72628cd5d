package io.aida.plato.features.base;

/**
 * A loader whose URL pages with before and after ids.
 */
public interface Pageable<T> {
}
