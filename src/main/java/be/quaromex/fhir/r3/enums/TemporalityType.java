/*
 * Temporality list, with values such as CHRONIC, ACUTE and SUBACUTE, where each constant's single
 * code string also serves as its CC code, under one system URI. Lookups by code, by
 * CodeableConcept and by CC code delegate to the shared helpers with this enum's class.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum TemporalityType implements ValueSetEnumWithCCCode {

    CHRONIC ("CHRONIC", "CHRONIC")
    , ACUTE ("ACUTE", "ACUTE")
    , ONESHOT ("ONESHOT", "ONESHOT")
    , REACTIVATION ("REACTIVATION", "REACTIVATION")
    , REMISSION ("REMISSION", "REMISSION")
    , SUBACUTE ("SUBACUTE", "SUBACUTE")
    ;

    private final String code;
    private final String ccCode;
    private final String display;

    /**
     * The first argument fills both ccCode and code, so the two can never differ. For example,
     * REMISSION gets "REMISSION" for both, and its second argument, also "REMISSION", becomes the
     * display.
     */
    TemporalityType(final String code, final String display) {
        this.ccCode = code;
        this.code = code;
        this.display = display;
    }

    public static Optional<TemporalityType> fromCodeableConcept(final CodeableConcept codeableConcept) {
        return ValueSetEnum.fromCodeableConcept(TemporalityType.class, codeableConcept);
    }

    public static Optional<TemporalityType> fromCode(final String code) {
        return ValueSetEnum.fromCode(TemporalityType.class, code);
    }

    public static Optional<TemporalityType> fromCCCode(final String CCCode) {
        return ValueSetEnumWithCCCode.fromCCCode(TemporalityType.class, CCCode);
    }

    public static final String SYSTEM = "http://api.quaromex.be/fhir/temporality-type";

    @Override
    public String getSystem() {
        return TemporalityType.SYSTEM;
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
     * Always equals getCode, since the constructor sets both fields from one argument.
     */
    @Override
    public String getCCCode() {
        return this.ccCode;
    }

}
