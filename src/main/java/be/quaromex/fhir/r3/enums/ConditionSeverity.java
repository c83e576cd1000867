/*
 * Maps three condition severity levels to codes under SNOMED CT, with lookups from a code or
 * CodeableConcept passed to the ValueSetEnum helpers.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum ConditionSeverity implements ValueSetEnum {

    // http://snomed.info/sct
    SEVERE("24484000", "Severe"),
    MODERATE("6736007", "Moderate"),
    MILD("255604002", "Mild");

    public final static String SYSTEM = "http://snomed.info/sct";

    private final String code;
    private final String display;

    /**
     * Takes code before display, so new constants must list the code string first.
     */
    private ConditionSeverity(final String code, final String display) {
        this.code = code;
        this.display = display;
    }

    public static Optional<ConditionSeverity> fromCodeableConcept(final CodeableConcept codeableConcept) {
        return ValueSetEnum.fromCodeableConcept(ConditionSeverity.class, codeableConcept);
    }

    public static Optional<ConditionSeverity> fromCode(final String code) {
        return ValueSetEnum.fromCode(ConditionSeverity.class, code);
    }


    @Override
    public String getSystem() {
        // Every constant reports the same SYSTEM, so no two constants can differ by system.
        return SYSTEM;
    }

    public String getCode() {
        return code;
    }

    public String getDisplay() {
        return display;
    }



}
