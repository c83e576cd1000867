/*
 * Resolves a resource's partOf references into typed objects, with helpers for
 * MedicationStatement. The same filter as the author list applies: a reference is kept only if its
 * held resource is an instance of the class and resolves to a value.
 */
package be.quaromex.fhir.r3.resources.decorators;

import be.quaromex.fhir.r3.resources.MedicationStatement;
import be.quaromex.fhir.r3.resources.ReferenceUtils;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.hl7.fhir.dstu3.model.Reference;

public interface PartOfResource {
    List<Reference> getPartOf();

    default <T> List<Optional<T>> getPartOfResolved(final Class<T> tClass) {

        // A reference whose held resource is missing or of another class is skipped, so the list
        // can be shorter than getPartOf.
        return getPartOf().stream()
                .filter(reference -> tClass.isInstance(reference.getResource()))
                .map(reference -> ReferenceUtils.resolve(reference.getResource(), tClass))
                .filter(Optional::isPresent)
                .collect(Collectors.toList());
    }

    default List<MedicationStatement> getPartOfMedicationStatementResolved() {
        return getPartOfResolved(MedicationStatement.class).stream()
                        .map(Optional::get)
                        .collect(Collectors.toList());
    }

    /**
     * Gives the first resolvable MedicationStatement in getPartOf order, or empty if there is
     * none. The get call cannot throw because empty Optionals were removed earlier.
     */
    default Optional<MedicationStatement> getPartOfMedicationStatementFirstRep() {
        return getPartOfResolved(MedicationStatement.class).stream().map(Optional::get).findFirst();
    }

}
