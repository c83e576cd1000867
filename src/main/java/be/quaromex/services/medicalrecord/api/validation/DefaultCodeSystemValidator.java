/*
 * Spring component implementing CodeSystemValidator by accepting every input. Each method ignores
 * its arguments and returns true, so null codings, empty Optionals and any list of allowed systems
 * all pass.
 */
package be.quaromex.services.medicalrecord.api.validation;

import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.QuantityTypeVO;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * <p>
 *  The default code system validator always returns true for validations.
 * </p>
 */
@Component
public class DefaultCodeSystemValidator implements CodeSystemValidator {

    /**
     * While this bean is the injected CodeSystemValidator, ValidSystemCode and ConceptCode checks
     * never report a violation.
     */
    @Override
    public boolean isValidCodingType(final CodingTypeVO codingType, final List<String> allowedSystems) {
        return true;
    }

    @Override
    public boolean isValidCodingTypes(final Optional<List<CodingTypeVO>> codingTypes, final List<String> allowedSystems) {
        return true;
    }

    @Override
    public boolean isValidQuantityType(final QuantityTypeVO quantityTypeVO, final List<String> allowedSystems) {
        return true;
    }

    @Override
    public boolean isValidConceptCode(final String code, final String system) {
        return true;
    }
}
