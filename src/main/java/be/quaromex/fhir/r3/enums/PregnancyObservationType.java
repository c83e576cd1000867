/*
 * Fixed code list of pregnancy observation kinds, each constant pairing a code with a display
 * label under one system URI. Lookups by code or by CodeableConcept pass this enum's class to the
 * static ValueSetEnum helpers, and the overridden getters expose the system, code and display of
 * each constant.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum PregnancyObservationType implements ValueSetEnum {

    GENDER ("Gender", "GENDER")
    , ECHO ("Echo", "ECHO")
    , MOVEMENT_TYPE ("Movement type", "MOVEMENT_TYPE")
    , MOVEMENT_FREQUENCY ("Movement frequency", "MOVEMENT_FREQUENCY")
    , HEART_TONES ("Heart tones", "HEART_TONES")
    , HEART_FREQUENCY ("Heart frequency", "HEART_FREQUENCY")
    , POSITION ("Position", "POSITION")
    , POSITION_REMARKS ("Position remakrsl", "POSITION_REMARKS")
    , REMARKS ("Remarks", "REMARKS")
    ;

    private final String code;
    private final String display;

    /**
     * Arguments come display first, then code, which is the reverse of the field order; for
     * example, GENDER gets display "Gender" and code "GENDER".
     */
    PregnancyObservationType(final String display, final String code) {
        this.code = code;
        this.display = display;
    }

    public static Optional<PregnancyObservationType> fromCodeableConcept(final CodeableConcept codeableConcept) {
        return ValueSetEnum.fromCodeableConcept(PregnancyObservationType.class, codeableConcept);
    }

    public static Optional<PregnancyObservationType> fromCode(final String code) {
        return ValueSetEnum.fromCode(PregnancyObservationType.class, code);
    }

    /**
     * Shared by every constant; getSystem returns it regardless of which constant is asked.
     */
    public static final String SYSTEM = "http://api.quaromex.be/fhir/pregnancy-observation-type";

    @Override
    public String getSystem() {
        return PregnancyObservationType.SYSTEM;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getDisplay() {
        return this.display;
    }

}
