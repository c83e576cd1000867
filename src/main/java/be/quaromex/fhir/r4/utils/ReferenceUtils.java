/*
 * Static helpers that narrow FHIR resources to a requested Java type, returning an Optional or a
 * filtered list instead of throwing on a mismatch.
 */
package be.quaromex.fhir.r4.utils;

import be.quaromex.fhir.ehealth.resources.BeBundle;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.hl7.fhir.instance.model.api.IBaseResource;
import org.hl7.fhir.r4.model.Bundle;
import org.hl7.fhir.r4.model.Resource;

public class ReferenceUtils {
    /**
     * Keeps entries whose resource is a tClass instance, in bundle order; an entry without a
     * resource fails isInstance on null and is dropped.
     */
    public static <T> List<T> resolve(final BeBundle bundle, final Class<T> tClass) {
        return bundle.getEntry().stream()
            .map(Bundle.BundleEntryComponent::getResource)
            .map(resource -> resolve(resource, tClass))
            .flatMap(Optional::stream)
            .collect(Collectors.toList());
    }

    public static <T> Optional<T> resolve(final Resource resource, final IBaseResource resourceBase, final Class<T> tClass) {
        // The first argument wins only when non-null, non-empty and of the type; otherwise
        // resourceBase is tried. Example: an empty BePatient target plus a reference holding a
        // BePatient returns the embedded one.
        if(resource != null && !resource.isEmpty() && tClass.isInstance(resource)) {
            return Optional.of(tClass.cast(resource));
        } else if(tClass.isInstance(resourceBase)) {
            return Optional.of(tClass.cast(resourceBase));
        } else {
            return Optional.empty();
        }
    }

    public static <T> Optional<T> resolve(final IBaseResource resourceBase, final Class<T> tClass) {
        return resolve(null, resourceBase, tClass);
    }
}
