/*
 * Validates an Optional map of reference lists in two stages. First, the set of all referenced
 * types must cover every mandatory resource type from the annotation. Then each reference in each
 * non-empty list must pass the injected DomainReferenceValidator. Map keys are never inspected;
 * only the type carried by each reference counts. An absent map passes only when nothing is
 * mandatory.
 */
package be.quaromex.services.medicalrecord.api.validation;

import be.quaromex.services.medicalrecord.api.datatype.ReferenceTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ResourceType;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Checks that all mandatory resource types are referenced and that every reference is valid.
 */
public class ReferenceTypesValidator implements ConstraintValidator<ValidReferenceTypes, Optional<Map<String, List<ReferenceTypeVO>>>> {

    private List<ResourceType> mandatoryResourceTypes;
    @Autowired
    private DomainReferenceValidator domainReferenceValidator;

    @Override
    public void initialize(final ValidReferenceTypes constraintAnnotation) {
        // Keeps the annotation's order. An empty mandatoryTypes array means no type is required,
        // and then even an absent map is valid.
        mandatoryResourceTypes = Arrays.asList(constraintAnnotation.mandatoryTypes());
    }

    @Override
    public boolean isValid(final Optional<Map<String, List<ReferenceTypeVO>>> referenceTypeMap, final ConstraintValidatorContext context) {
        if (referenceTypeMap.isPresent()) {
            Map<String, List<ReferenceTypeVO>> referenceMap = referenceTypeMap.get();
            if (containsMandatoryTypes(referenceMap)) {
                for (List<ReferenceTypeVO> referenceTypes : referenceMap.values()) {
                    // Null or empty lists are skipped, and a single failing reference rejects the
                    // whole map.
                    if (CollectionUtils.isNotEmpty(referenceTypes) && referenceTypes.stream().anyMatch(ref -> !isValidReference(ref))) {
                        return false;
                    }
                }
                return true;
            }

            return false;
        }
        return mandatoryResourceTypes.isEmpty();
    }

    private boolean containsMandatoryTypes(final Map<String, List<ReferenceTypeVO>> referenceMap) {
        // With no mandatory types, any present map passes this stage.
        if (CollectionUtils.isNotEmpty(mandatoryResourceTypes)) {
            // Compares by each ResourceType's string type. For example, mandatory types {A} pass
            // against references typed {A, B} and fail against {B}.
            List<String> mandatoryTypes = mandatoryResourceTypes.stream().map(ResourceType::getType).toList();
            // Null lists are filtered out before flattening, so they contribute no types. Repeated
            // types collapse in the set, so one reference of a type is enough.
            Set<String> referenceTypes = referenceMap.values().stream().filter(Objects::nonNull).flatMap(Collection::stream).map(ReferenceTypeVO::getType).collect(Collectors.toSet());
            return referenceTypes.containsAll(mandatoryTypes);
        }
        return true;
    }

    private boolean isValidReference(final ReferenceTypeVO referenceType) {
        return domainReferenceValidator.isValidReference(referenceType);
    }

}
