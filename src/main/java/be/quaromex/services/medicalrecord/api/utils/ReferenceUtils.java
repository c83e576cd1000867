/*
 * Filters bundle contents down to the resources of one class. The bundle overload passes its
 * entries to the list overload, which unwraps each entry's optional resource and drops entries
 * without one. It then keeps, in entry order, only the resources the single-resource overload
 * accepts. The result comes from Stream.toList(), so it cannot be modified.
 */
package be.quaromex.services.medicalrecord.api.utils;

import be.quaromex.services.medicalrecord.api.bundle.BaseElement;
import be.quaromex.services.medicalrecord.api.bundle.Bundle;
import be.quaromex.services.medicalrecord.api.bundle.BundleEntry;

import java.util.List;
import java.util.Optional;

/**
 * Extracts the resources of a given type from bundle entries.
 */
public class ReferenceUtils {

    public static <T> List<T> resolve(final Bundle bundle, final Class<T> tClass) {
        return resolve(bundle.getEntry(), tClass);
    }

    public static <T> List<T> resolve(final List<BundleEntry> entries, final Class<T> tClass) {
        return entries
                .stream()
                .map(BundleEntry::getResource)
                .flatMap(Optional::stream)
                .map(resource -> resolve(resource, tClass))
                .flatMap(Optional::stream)
                .toList();
    }

    /**
     * Returns empty for a null resource or one of another class, so callers get a typed value
     * without their own cast or null check.
     */
    public static <T> Optional<T> resolve(final BaseElement resource, final Class<T> tClass) {
        if (resource != null && tClass.isInstance(resource)) {
            return Optional.of(tClass.cast(resource));
        }

        return Optional.empty();
    }
}
