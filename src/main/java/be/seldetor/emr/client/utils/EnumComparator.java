/*
 * Orders enum constants by their localized labels from I18NUtility, ignoring case, and places
 * constants whose label is null after all others. One stateless shared instance serves every enum
 * type.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.utils.I18NUtility;

import java.util.Comparator;

public class EnumComparator<T extends Enum<?>> implements Comparator<T> {

    private static Comparator<Enum<?>> COMPARATOR_INSTANCE = new EnumComparator<>();

    private EnumComparator() {
    }

    /**
     * The unchecked cast holds because compare only hands the constants to I18NUtility.getMessage,
     * whatever their enum type.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum<?>> Comparator<T> getInstance() {
        return (Comparator<T>) COMPARATOR_INSTANCE;
    }

    @Override
    public int compare(final T o1, final T o2) {
        String left = I18NUtility.getMessage(o1);
        String right = I18NUtility.getMessage(o2);
        // A null label sorts last: a null left label against the right label "Alpha" returns 1, so
        // o1 goes after o2; two null labels compare equal.
        if (left == null) {
            return right == null ? 0 : 1;
        } else if (right == null) {
            return left == null ? 0 : -1;
        }
        return left.compareToIgnoreCase(right);
    }
}
