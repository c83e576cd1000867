/*
 * Converts allergy-intolerance codes between the medical-record enums and FHIR R4 codes in both
 * directions. The toFhir overloads are chosen by argument type. They return plain code strings for
 * verification and clinical status, and HAPI enums for criticality, category and severity, built
 * by passing a code string to that enum's fromCode. The toMr methods reverse this from a code
 * string, matching exact lowercase codes and throwing IllegalArgumentException for anything else,
 * so MODERATE goes to "moderate" and back to MODERATE.
 */
package be.quaromex.fhir.ehealth.utils;

import be.quaromex.services.medicalrecord.api.datatype.AllergyIntoleranceCategoryType;
import be.quaromex.services.medicalrecord.api.datatype.AllergyIntoleranceClinicalStatusType;
import be.quaromex.services.medicalrecord.api.datatype.AllergyIntoleranceCriticalityType;
import be.quaromex.services.medicalrecord.api.datatype.AllergyIntoleranceSeverityType;
import be.quaromex.services.medicalrecord.api.datatype.AllergyIntoleranceVerificationStatusType;

import org.hl7.fhir.r4.model.AllergyIntolerance;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean; the single constructor receives GeneralMrFhirMapper through
 * constructor injection.
 */
@Component
public class AllergyIntoleranceMrFhirMapper {

    private final GeneralMrFhirMapper fhirMapper;

    public AllergyIntoleranceMrFhirMapper(GeneralMrFhirMapper fhirMapper) {
        this.fhirMapper = fhirMapper;
    }

    public String toFhir(final AllergyIntoleranceVerificationStatusType type) {
        // The switch expression has no default, so a null type throws NullPointerException, and a
        // new constant in the source enum stops this compiling until a case is added; the same
        // holds for every toFhir below.
        return switch (type) {
            case UNCONFIRMED -> "unconfirmed";
            case CONFIRMED -> "confirmed";
            case REFUTED -> "refuted";
            case ENTERED_IN_ERROR -> "entered-in-error";
        };

    }

    public String toFhir(final AllergyIntoleranceClinicalStatusType type) {
        return switch (type) {
            case ACTIVE -> "active";
            case INACTIVE -> "inactive";
            case RESOLVED -> "resolved";
        };
    }


    public AllergyIntolerance.AllergyIntoleranceCriticality toFhir(final AllergyIntoleranceCriticalityType type) {
        String fhirCode = switch (type) {
            case HIGH -> "high";
            case LOW -> "low";
            case UNABLE_TO_ASSESS -> "unable-to-assess";
        };
        // Each string above must be a valid FHIR criticality code for fromCode to resolve it; a
        // misspelt code here fails at run time, not at compile time.
        return AllergyIntolerance.AllergyIntoleranceCriticality.fromCode(fhirCode);
    }

    public AllergyIntolerance.AllergyIntoleranceCategory toFhir(final AllergyIntoleranceCategoryType type) {
        String fhirCode = switch (type) {
            case FOOD -> "food";
            case MEDICATION -> "medication";
            case ENVIRONMENT -> "environment";
            case BIOLOGIC -> "biologic";
        };
        return AllergyIntolerance.AllergyIntoleranceCategory.fromCode(fhirCode);
    }

    public AllergyIntolerance.AllergyIntoleranceSeverity toFhir(final AllergyIntoleranceSeverityType type) {
        String fhirCode = switch (type) {
            case MILD -> "mild";
            case MODERATE -> "moderate";
            case SEVERE -> "severe";
        };
        return AllergyIntolerance.AllergyIntoleranceSeverity.fromCode(fhirCode);
    }

    public AllergyIntoleranceClinicalStatusType toMrAllergyIntoleranceClinicalStatusType(final String type) {
        // Matching is exact and case-sensitive: "Active" or " active" falls to the default and
        // throws IllegalArgumentException, and a null string throws NullPointerException before
        // any case is tested; the other toMr methods behave the same way.
        return switch (type) {
            case "active" -> AllergyIntoleranceClinicalStatusType.ACTIVE;
            case "inactive" -> AllergyIntoleranceClinicalStatusType.INACTIVE;
            case "resolved" -> AllergyIntoleranceClinicalStatusType.RESOLVED;
            default -> throw new IllegalArgumentException("Unsuported AllergyIntoleranceClinicalStatusType: " + type);
        };

    }

    /**
     * Covers the same four codes that toFhir(AllergyIntoleranceVerificationStatusType) produces,
     * so every value this class writes reads back.
     */
    public AllergyIntoleranceVerificationStatusType toMrAllergyIntoleranceVerificationStatusType(final String type) {
        return switch (type) {
            case "confirmed" -> AllergyIntoleranceVerificationStatusType.CONFIRMED;
            case "unconfirmed" -> AllergyIntoleranceVerificationStatusType.UNCONFIRMED;
            case "refuted" -> AllergyIntoleranceVerificationStatusType.REFUTED;
            case "entered-in-error" -> AllergyIntoleranceVerificationStatusType.ENTERED_IN_ERROR;
            default -> throw new IllegalArgumentException("Unsuported AllergyIntoleranceVerificationStatusType: " + type);
        };
    }

    /**
     * Takes the code text rather than the HAPI enum, so a caller holding an
     * AllergyIntoleranceCriticality passes its toCode() value; for example, "unable-to-assess"
     * gives UNABLE_TO_ASSESS.
     */
    public AllergyIntoleranceCriticalityType toMrAllergyIntoleranceCriticalityType(final String fhirCriticalityTypeCode) {
        return switch (fhirCriticalityTypeCode) {
            case "high" -> AllergyIntoleranceCriticalityType.HIGH;
            case "low" -> AllergyIntoleranceCriticalityType.LOW;
            case "unable-to-assess" -> AllergyIntoleranceCriticalityType.UNABLE_TO_ASSESS;
            default -> throw new IllegalArgumentException("Unsuported AllergyIntoleranceCriticalityType: " + fhirCriticalityTypeCode);
        };
    }

    public AllergyIntoleranceSeverityType toMrAllergyIntoleranceSeverityType(final String fhirSeverityTypeCode) {
        return switch (fhirSeverityTypeCode) {
            case "severe" -> AllergyIntoleranceSeverityType.SEVERE;
            case "mild" -> AllergyIntoleranceSeverityType.MILD;
            case "moderate" -> AllergyIntoleranceSeverityType.MODERATE;
            default -> throw new IllegalArgumentException("Unsuported AllergyIntoleranceSeverityType: " + fhirSeverityTypeCode);
        };
    }

    public AllergyIntoleranceCategoryType toMrAllergyIntoleranceCategoryType(final String fhirCategoryTypeCode) {
        return switch (fhirCategoryTypeCode) {
            case "biologic" -> AllergyIntoleranceCategoryType.BIOLOGIC;
            case "environment" -> AllergyIntoleranceCategoryType.ENVIRONMENT;
            case "medication" -> AllergyIntoleranceCategoryType.MEDICATION;
            case "food" -> AllergyIntoleranceCategoryType.FOOD;
            default -> throw new IllegalArgumentException("Unsuported AllergyIntoleranceCategoryType: " + fhirCategoryTypeCode);
        };
    }
}
