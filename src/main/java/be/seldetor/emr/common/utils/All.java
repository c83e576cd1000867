/*
 * Wraps a possibly null collection in a stream and maps or flat-maps it into sets, lists, streams
 * or further wrappers, dropping null results at each step. Each Of holds one stream that can be
 * consumed only once, so a second method call on the same instance fails. Chained mapOf, flatMapOf
 * and forEachOf calls stay lazy until a set, list or stream result is consumed.
 */
package be.seldetor.emr.common.utils;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class All {

    public static <S> Of<S> of(final Collection<? extends S> entities) {
        // A null collection becomes an empty stream, so the results are empty rather than null.
        return new Of<>(entities != null ? entities.stream() : Stream.empty());
    }

    public static class Of<S> {

        private final Stream<? extends S> entities;

        private Of(Stream<? extends S> entities) {
            this.entities = entities;
        }

        public <T> Set<T> map(final Function<S, T> function) {
            return mapStream(function).collect(Collectors.toSet());
        }

        public <T> Set<T> flatMap(final Function<S, ? extends Collection<? extends T>> function) {
            return flatMapStream(function).collect(Collectors.toSet());
        }

        public <T> List<T> mapList(final Function<S, T> function) {
            return mapStream(function).collect(Collectors.toList());
        }

        public <T> List<T> flatMapList(final Function<S, ? extends Collection<? extends T>> function) {
            return flatMapStream(function).collect(Collectors.toList());
        }

        public <T> Stream<T> mapStream(final Function<S, T> function) {
            return entities.map(function).filter(e -> e != null);
        }

        public <T> Stream<? extends T> flatMapStream(final Function<S, ? extends Collection<? extends T>> function) {
            // Null collections returned by the function and null elements inside them are both
            // skipped.
            return entities.map(function).filter(e -> e != null).flatMap(Collection::stream).filter(e -> e != null);
        }

        public <T> Of<T> mapOf(final Function<S, T> function) {
            return new Of<>(mapStream(function));
        }

        public <T> Of<? extends T> flatMapOf(final Function<S, ? extends Collection<? extends T>> function) {
            return new Of<>(flatMapStream(function));
        }

        public Of<S> forEachOf(final Consumer<? super S> consumer) {
            // The consumer runs only when the returned Of is consumed. It also sees null elements,
            // which are dropped after it has run.
            return new Of<>(mapStream(e -> {
                consumer.accept(e);
                return e;
            }));
        }

    }

}
