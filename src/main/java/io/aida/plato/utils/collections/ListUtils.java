package io.aida.plato.utils.collections;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Small list helpers.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /** Each item mapped, in order. */
    public static <A, B> List<B> mapAll(List<A> items, Mapper<A, B> mapper) {
        List<B> mapped = new ArrayList<>();
        for (A item : items) {
            mapped.add(mapper.map(item));
        }
        return mapped;
    }

    /** The first item the predicate accepts, or null. */
    public static <T> T find(List<T> items, Predicate<T> predicate) {
        for (T item : items) {
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }
}
