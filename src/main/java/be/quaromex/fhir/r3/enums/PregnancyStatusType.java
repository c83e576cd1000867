/*
 * Pregnancy status code list whose constants each carry three strings under one system URI: a CC
 * code, a display label and a code. Lookups by code and by CodeableConcept go to ValueSetEnum.
 * fromCCCode goes to ValueSetEnumWithCCCode, so a status can be resolved from either code form.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum PregnancyStatusType implements ValueSetEnumWithCCCode {

    ONGOING ("ONGOING", "Ongoing", "ONGOING")
    , BIRTH ("BIRTH", "Birth", "BIRTH")
    , MISCARRIAGE("MISCARRIAGE", "Miscarriage", "MISCARRIAGE")
    , ABORTION ("ABORTION", "Abortion", "ABORTION")
    ;

    private final String code;
    private final String display;

    private final String ccCode;

    /**
     * Argument order is ccCode, display, code. Every constant passes the same string for ccCode
     * and code; for example, ONGOING holds "ONGOING" in both, with "Ongoing" as display.
     */
    PregnancyStatusType(final String ccCode, final String display, final String code) {
        this.code = code;
        this.display = display;
        this.ccCode = ccCode;
    }

    public static Optional<PregnancyStatusType> fromCCCode(final String CCCode) {
        return ValueSetEnumWithCCCode.fromCCCode(PregnancyStatusType.class, CCCode);
    }

    public static Optional<PregnancyStatusType> fromCodeableConcept(final CodeableConcept codeableConcept) {
        return ValueSetEnum.fromCodeableConcept(PregnancyStatusType.class, codeableConcept);
    }

    public static Optional<PregnancyStatusType> fromCode(final String code) {
        return ValueSetEnum.fromCode(PregnancyStatusType.class, code);
    }

    public static final String SYSTEM = "http://api.quaromex.be/fhir/pregnancy-status-type";

    @Override
    public String getSystem() {
        return PregnancyStatusType.SYSTEM;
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
