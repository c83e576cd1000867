/*
 * Medication stop reasons, each constant using the same upper-case word as CC code, display and
 * code under one system URI. Lookups by code, by CodeableConcept and by CC code delegate to the
 * ValueSetEnum and ValueSetEnumWithCCCode helpers with this enum's class.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum StopReasonType implements ValueSetEnumWithCCCode {

    ALLERGY ("ALLERGY", "ALLERGY", "ALLERGY")
    , INTOLERANCE ("INTOLERANCE", "INTOLERANCE", "INTOLERANCE")
    , PATHOLOGY_CHANGE ("PATHOLOGY_CHANGE", "PATHOLOGY_CHANGE", "PATHOLOGY_CHANGE")
    , OTHER ("OTHER", "OTHER", "OTHER")
    ;

    private final String code;
    private final String display;

    private final String ccCode;

    /**
     * Order is ccCode, display, code. Since the display is the upper-case word itself,
     * PATHOLOGY_CHANGE shows as "PATHOLOGY_CHANGE" rather than as a readable label.
     */
    StopReasonType(final String ccCode, final String display, final String code) {
        this.code = code;
        this.display = display;
        this.ccCode = ccCode;
    }

    public static Optional<StopReasonType> fromCodeableConcept(final CodeableConcept codeableConcept) {
        return ValueSetEnum.fromCodeableConcept(StopReasonType.class, codeableConcept);
    }

    public static Optional<StopReasonType> fromCode(final String code) {
        return ValueSetEnum.fromCode(StopReasonType.class, code);
    }

    public static Optional<StopReasonType> fromCCCode(final String CCCode) {
        return ValueSetEnumWithCCCode.fromCCCode(StopReasonType.class, CCCode);
    }

    /**
     * Every constant reports this URI through getSystem.
     */
    public static final String SYSTEM = "http://api.quaromex.be/fhir/medication-stop-reason-type";

    @Override
    public String getSystem() {
        return StopReasonType.SYSTEM;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getDisplay() {
        return this.display;
    }

    @Override
    public String getCCCode() {
        return this.ccCode;
    }

}
