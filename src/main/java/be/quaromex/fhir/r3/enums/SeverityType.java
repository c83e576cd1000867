/*
 * Severity levels LOW, MEDIUM and HIGH, each holding a CC code, a code and a display that are all
 * the same upper-case word. Lookups by code, by CodeableConcept and by CC code delegate to the
 * shared interface helpers with this enum's class.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum SeverityType implements ValueSetEnumWithCCCode {

    LOW ("LOW", "LOW", "LOW")
    , MEDIUM ("MEDIUM", "MEDIUM", "MEDIUM")
    , HIGH ("HIGH", "HIGH", "HIGH")
    ;

    private final String ccCode;
    private final String code;
    private final String display;

    /**
     * Because this is an instance field, each constant holds its own field with the same URI, and
     * there is no static SYSTEM for callers to reference.
     */
    private final String SYSTEM = "http://api.quaromex.be/fhir/severity-type";

    /**
     * Order here is ccCode, code, display, unlike the ccCode, display, code order of
     * PregnancyStatusType. This makes no difference while all three values match.
     */
    SeverityType(final String ccCode, final String code, final String display) {
        this.ccCode = ccCode;
        this.code = code;
        this.display = display;
    }

    public static Optional<SeverityType> fromCodeableConcept(final CodeableConcept codeableConcept) {
        return ValueSetEnum.fromCodeableConcept(SeverityType.class, codeableConcept);
    }

    public static Optional<SeverityType> fromCode(final String code) {
        return ValueSetEnum.fromCode(SeverityType.class, code);
    }

    public static Optional<SeverityType> fromCCCode(final String CCCode) {
        return ValueSetEnumWithCCCode.fromCCCode(SeverityType.class, CCCode);
    }

    @Override
    public String getCCCode() {
        return this.ccCode;
    }

    @Override
    public String getSystem() {
        return this.SYSTEM;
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
