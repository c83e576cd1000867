/*
 * Exposes references as an optional map from field name to list, and resolves a field that may
 * hold at most one reference.
 */
package be.quaromex.services.medicalrecord.api;

import be.quaromex.services.medicalrecord.api.datatype.ReferenceTypeVO;
import be.quaromex.services.medicalrecord.api.validation.ValidReferenceTypes;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface WithReferenceType {

    @ValidReferenceTypes
    Optional<Map<String, List<ReferenceTypeVO>>> getReference();

    default Optional<ReferenceTypeVO> getSingleReference(final String field) {
        // A missing map, or a field with no entry, gives empty because map turns the null lookup
        // into an empty Optional.
        return this.getReference().map(ref -> ref.get(field))
            .flatMap(list -> {
                    // A list of two or more throws; for example, a list of 2 reports "found 2".
                    if (list.size() > 1) {
                        throw new IllegalStateException(
                            "Expected at most 1 reference for field '%s' but found %d"
                                .formatted(field, list.size()));
                    }
                    // An empty list yields empty.
                    return list.stream().findFirst();
                }
            );
    }
}
