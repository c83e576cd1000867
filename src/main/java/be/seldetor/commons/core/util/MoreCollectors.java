/*
 * Collectors that reduce a stream to its single element. The context values are only used in the
 * message of the exception thrown when the stream holds no element or more than one.
 */
package be.seldetor.commons.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public final class MoreCollectors {

    private MoreCollectors() {
    }

    /**
     * The single element of the stream; none throws NoSuchElementException and several throw
     * IllegalArgumentException.
     */
    public static <T> Collector<T, ?, T> exactlyOne(final Object... context) {
        return Collectors.collectingAndThen(Collectors.toCollection(ArrayList::new), elements -> {
            if (elements.isEmpty()) {
                throw new NoSuchElementException("Expected exactly one element but found none " + describe(context));
            }
            return single(elements, context);
        });
    }

    /**
     * The single element of the stream, or an empty Optional when there is none; several throw
     * IllegalArgumentException. A null element is taken as none.
     */
    public static <T> Collector<T, ?, Optional<T>> oneOrNone(final Object... context) {
        return Collectors.collectingAndThen(Collectors.toCollection(ArrayList::new),
                elements -> elements.isEmpty() ? Optional.empty() : Optional.ofNullable(single(elements, context)));
    }

    private static <T> T single(final List<T> elements, final Object... context) {
        if (elements.size() > 1) {
            throw new IllegalArgumentException("Expected at most one element but found " + elements + " " + describe(context));
        }
        return elements.get(0);
    }

    private static String describe(final Object... context) {
        return context == null ? "[null]" : Arrays.deepToString(context);
    }
}
