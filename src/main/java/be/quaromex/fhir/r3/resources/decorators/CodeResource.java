/*
 * Checks a resource's CodeableConcept against a code set. The set decides, through its matches
 * overloads, whether the whole concept or a given code value fits, and it also filters single
 * codings.
 */
package be.quaromex.fhir.r3.resources.decorators;

import be.quaromex.fhir.r3.enums.CodeSetEnum;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.Coding;

public interface CodeResource {

    CodeableConcept getCode();

    default boolean hasCode(final CodeSetEnum codeSetEnum) {
        return codeSetEnum.matches(getCode());
    }

    default boolean hasCode(final CodeSetEnum codeSetEnum, final String codeValue) {
        return codeSetEnum.matches(getCode(), codeValue);
    }

    /**
     * Only the first matching Coding is returned. An empty coding list gives an empty Optional.
     */
    default Optional<Coding> getCode(final CodeSetEnum codeSetEnum ) {
           return getCode().getCoding().stream()
                .filter(codeSetEnum::matches)
                .findFirst();
    }

}
