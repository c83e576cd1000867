/*
 * Walks a list from its last element to its first, in a for-each loop.
 */
package be.seldetor.emr.common.utils;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class Reversed<T> implements Iterable<T> {

    private final List<T> list;

    public Reversed(final List<T> list) {
        this.list = list;
    }

    @Override
    public Iterator<T> iterator() {
        final ListIterator<T> iterator = list.listIterator(list.size());
        return new Iterator<>() {

            @Override
            public boolean hasNext() {
                return iterator.hasPrevious();
            }

            @Override
            public T next() {
                return iterator.previous();
            }
        };
    }
}
