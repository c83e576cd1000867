/*
 * Shared mixin that turns Reference objects into typed resources by delegating to
 * ReferenceUtils.resolve.
 */
package be.quaromex.fhir.r4.resources.decorators;

import be.quaromex.fhir.r4.utils.ReferenceUtils;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.hl7.fhir.r4.model.Reference;
import org.hl7.fhir.r4.model.Resource;

public interface ReferenceResource {
    /**
     * Reads the supplier once and resolves each reference's embedded resource; non-matching ones
     * drop out instead of failing, so the result may be shorter than the input or empty.
     */
    default <T> List<T> getResolved(final Supplier<List<Reference>> references, Class<T> tClass) {
        return references.get().stream()
            .map(reference -> ReferenceUtils.resolve(reference.getResource(), tClass))
            .flatMap(Optional::stream)
            .collect(Collectors.toList());
    }

    /**
     * Prefers the resource from the first supplier when it is non-empty and of the type, else
     * falls back to the resource embedded in the supplied reference.
     */
    default <T> Optional<T> getResolved(final Supplier<Resource> resource, final Supplier<Reference> references, final Class<T> tClass) {
        return ReferenceUtils.resolve(resource.get(), references.get().getResource(), tClass);
    }
}
