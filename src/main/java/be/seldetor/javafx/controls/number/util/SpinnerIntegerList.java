/*
 * Presents an arithmetic sequence of ints as an immutable List whose elements are computed on
 * demand. Only from, step and the derived size are stored. get maps an index to from + index *
 * step, and indexOf inverts that formula, then confirms the hit by calling get. Iteration,
 * equality and the other List operations come from AbstractList, which builds them on get and
 * size.
 */
package be.seldetor.javafx.controls.number.util;

import java.util.AbstractList;

/**
 * A read-only {@code List} of integers that is computed from a start value, an end value and a step size
 * instead of being stored element by element.
 */
public class SpinnerIntegerList extends AbstractList<Integer> {
    private final int from;
    private final int size;
    private final int step;

    /**
     * Creates an instance of a {@link SpinnerIntegerList} that
     * starts counting at -1073741823 and ends at 1073741823, with a step size of 1.
     */
    public SpinnerIntegerList() {
        // The bounds make to - from equal 2147483646, which still fits in an int, so the size
        // works out to Integer.MAX_VALUE.
        this(Integer.MIN_VALUE / 2 + 1, Integer.MAX_VALUE / 2, +1);
    }

    /**
     * Creates an instance of a {@link SpinnerIntegerList} that
     * starts counting at {@code from} and ends at {@code to}, incrementing or decrementing with
     * a step size of 1.
     *
     * @param from the inclusive start of the range
     * @param to the inclusive end of the range
     */
    public SpinnerIntegerList(final int from, final int to) {
        // The step sign follows the direction. For example, (9, 3) uses -1 and gives size 7, while
        // equal bounds use +1 and give a single element.
        this(from, to, from > to ? -1 : +1);
    }

    /**
     * Creates an instance of a {@link SpinnerIntegerList} that
     * starts counting at {@code from} and either increments to {@code to} or decrements to {@code to}.
     * For example, to start at 9, and decrement to 3, creating a collection of size 7, you would
     * call {@code new SpinnerIntegerList(9, 3, -1)}. The {@code to} value does not have to be
     * reachable with the {@code step amount} (that is, {@code (to - from) % step == 0}), but note
     * that if it is not, the iterator will terminate after the last valid element in the collection.
     * This means that if you create a collection {@code new SpinnerIntegerList(1, 5, 3)}, the
     * iterator will have two elements (1 and 4) in it.
     *
     * @param from the inclusive start of the range
     * @param to the inclusive end of the range
     * @param step the amount to add or subtract on each iteration (must not be zero). If the
     *      computed size is negative, an {@code IllegalArgumentException} will be thrown.
     */
    public SpinnerIntegerList(final int from, final int to, final int step) {
        this.from = from;
        // Integer division truncates, so an end that the step cannot reach is dropped: (1, 5, 3)
        // gives 4 / 3 + 1 = 2. A zero step fails here with ArithmeticException, before the size
        // check runs.
        this.size = (to - from) / step + 1;
        if (this.size < 0)
            throw new IllegalArgumentException(
                    "This results in a negative size: " + from + ", " + to + "," + step);
        this.step = step;
    }

    @Override public Integer get(final int index) {
        if (index < 0) throw new IllegalArgumentException("Index cannot be < 0: " + index);
        return from + (index * step);
    }

    @Override public int indexOf(final Object o) {
        if (o == null) return -1;
        int lValue = (int) o;
        // Truncating division can land on an index whose value differs from o, so the value at
        // that index is checked. In (1, 5, 3), the value 3 maps to index 0, whose value 1 does not
        // match, so the result is -1.
        int lIndex = (lValue - from) / step;
        if (lIndex >= 0 && lIndex < size) {
            Integer lValueAtIndex = get(lIndex);
            if (!o.equals(lValueAtIndex)) {
                return -1;
            }
            return lIndex;
        } else {
            return -1;
        }
    }

    @Override public int size() {
        return size;
    }
}
