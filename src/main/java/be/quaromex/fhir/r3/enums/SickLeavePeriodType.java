/*
 * Sick leave period kinds FIRST, EXTENSION and RELAPSE, each holding a CC code, a display label
 * and a code under one system URI. All three lookups delegate to ValueSetEnum or
 * ValueSetEnumWithCCCode with this enum's class.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum SickLeavePeriodType implements ValueSetEnumWithCCCode {

    FIRST ("FIRST", "First", "FIRST")
    , EXTENSION ("EXTENSION", "Extension", "EXTENSION")
    , RELAPSE ("RELAPSE", "Relapse", "RELAPSE")
    ;

    private final String code;
    private final String display;

    private final String ccCode;

    /**
     * Order is ccCode, display, code. For example, RELAPSE stores "RELAPSE" as both ccCode and
     * code and "Relapse" as display, so either code form carries the same string.
     */
    SickLeavePeriodType(final String ccCode, final String display, final String code) {
        this.code = code;
        this.display = display;
        this.ccCode = ccCode;
    }

    public static Optional<SickLeavePeriodType> fromCCCode(final String CCCode) {
        return ValueSetEnumWithCCCode.fromCCCode(SickLeavePeriodType.class, CCCode);
    }

    public static Optional<SickLeavePeriodType> fromCodeableConcept(final CodeableConcept codeableConcept) {
        return ValueSetEnum.fromCodeableConcept(SickLeavePeriodType.class, codeableConcept);
    }

    public static Optional<SickLeavePeriodType> fromCode(final String code) {
        return ValueSetEnum.fromCode(SickLeavePeriodType.class, code);
    }

    public static final String SYSTEM = "http://api.quaromex.be/fhir/sick-leave-period-type";

    @Override
    public String getSystem() {
        return SickLeavePeriodType.SYSTEM;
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
     * Returns the separately stored ccCode field, which would differ from code only if a constant
     * were given distinct values.
     */
    @Override
    public String getCCCode() {
        return this.ccCode;
    }

}
