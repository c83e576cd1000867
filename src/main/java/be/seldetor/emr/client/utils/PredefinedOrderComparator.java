/*
 * Orders elements by the position, in the constructor's list, of the integer a subclass derives
 * from each element.
 */
package be.seldetor.emr.client.utils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public abstract class PredefinedOrderComparator<T> implements Comparator<T> {

    private final List<Integer> predefinedOrder;

    public PredefinedOrderComparator(Integer... predefinedOrder) {
        this.predefinedOrder = Arrays.asList(predefinedOrder);
    }

    @Override
    public int compare(T o1, T o2) {
        int type1 = getIntegerRepresentation(o1);
        int type2 = getIntegerRepresentation(o2);

        // Difference of positions: with the order (3, 1, 2), elements mapping to 3 and 2 give 0 -
        // 2 = -2; an integer missing from the list has index -1, so it sorts before all listed
        // ones.
        return predefinedOrder.indexOf(type1) - predefinedOrder.indexOf(type2);
    }

    protected abstract int getIntegerRepresentation(T o);

}
