/*
 * Contract for types that expose a value and map values back to constants.
 */
package be.seldetor.emr.common.utils;

public interface ReversibleEnum<E, V> {
    E getValue();

    V reverse(E e);
}
