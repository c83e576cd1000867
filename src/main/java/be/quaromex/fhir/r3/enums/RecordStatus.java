/*
 * Record status code list in which each constant holds a display label and a code, and the code
 * also serves as the CC code. Lookups by code, by CodeableConcept and by CC code delegate to
 * ValueSetEnum and ValueSetEnumWithCCCode with this enum's class.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum RecordStatus implements ValueSetEnumWithCCCode {

    ACTIVE ("Active", "ACTIVE")
    , PASSIVE ("Passive", "PASSIVE")
    , NOT_RELEVANT ("NotRelevant", "NOT_RELEVANT")
    , NOT_PRESENT ("NotPresent", "NOT_PRESENT")
    ;

    /**
     * This is an instance field rather than a static constant, so the URI is reachable only
     * through getSystem on a constant.
     */
    private final String SYSTEM = "http://api.quaromex.be/fhir/record-status";

    private final String code;
    private final String display;

    RecordStatus(final String display, final String code) {
        this.code = code;
        this.display = display;
    }

    public static Optional<RecordStatus> fromCodeableConcept(final CodeableConcept codeableConcept) {
        return ValueSetEnum.fromCodeableConcept(RecordStatus.class, codeableConcept);
    }

    public static Optional<RecordStatus> fromCode(final String code) {
        return ValueSetEnum.fromCode(RecordStatus.class, code);
    }

    public static Optional<RecordStatus> fromCCCode(final String CCCode) {
        return ValueSetEnumWithCCCode.fromCCCode(RecordStatus.class, CCCode);
    }

    @Override
    public String getSystem() {
        return SYSTEM;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getDisplay() {
        return this.display;
    }

    /**
     * Returns code, so getCCCode and getCode always agree; for example, both give "NOT_RELEVANT"
     * for NOT_RELEVANT.
     */
    @Override
    public String getCCCode() {
        return this.code;
    }

}
