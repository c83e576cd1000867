/*
 * Contract the constraint validators delegate to for checking single codings, Optional coding
 * lists, quantities and bare codes against allowed code systems. The implementation alone decides
 * what passes, including null or empty input.
 */
package be.quaromex.services.medicalrecord.api.validation;

import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.QuantityTypeVO;

import java.util.List;
import java.util.Optional;

public interface CodeSystemValidator {

    boolean isValidCodingType(CodingTypeVO codingType, List<String> allowedSystems);

    boolean isValidCodingTypes(Optional<List<CodingTypeVO>> codingTypes, List<String> allowedSystems);

    boolean isValidQuantityType(QuantityTypeVO quantityTypeVO, List<String> allowedSystems);

    boolean isValidConceptCode(String code, String system);

}
