/*
 * Returns one of two candidate resources as type T, preferring the first candidate whenever it
 * holds content and has the right type.
 */
package be.quaromex.fhir.r3.resources;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.Resource;
import org.hl7.fhir.instance.model.api.IBaseResource;

public class ReferenceUtils {
    /**
     * Example: an empty Patient as resource and a Patient as resourceBase yields resourceBase; a
     * null resourceBase gives Optional.empty because isInstance(null) is false.
     */
    public static <T> Optional<T> resolve(final Resource resource, final IBaseResource resourceBase, final Class<T> tClass) {
        if (resource != null && !resource.isEmpty() && tClass.isInstance(resource)) {
            return Optional.of(tClass.cast(resource));
        }
        if (tClass.isInstance(resourceBase)) {
            return Optional.of(tClass.cast(resourceBase));
        }
        return Optional.empty();
    }

    /**
     * Checks resourceBase only, by passing null as the preferred candidate.
     */
    public static <T> Optional<T> resolve(final IBaseResource resourceBase, final Class<T> tClass) {
        return resolve(null, resourceBase, tClass);
    }
}
