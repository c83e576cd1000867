/*
 * Maps each constant's getValue() result back to the constant. get returns null for an unknown
 * value, and when two constants share a value the later one wins.
 */
package be.seldetor.emr.common.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ReverseEnumMap<K, V extends ReversibleEnum<K, V>> {
    private final Map<K, V> mReverseMap = new HashMap<>();

    public ReverseEnumMap(final Class<V> valueType) {
        Arrays.stream(valueType.getEnumConstants()).forEach(v -> mReverseMap.put(v.getValue(), v));
    }

    public V get(final K enumValue) {
        return mReverseMap.get(enumValue);
    }
}
