/*
 * Lists the section kinds a composition can carry, each with a display text and a code under one
 * fixed system URI. Lookups from a code or a CodeableConcept go to the shared static helpers on
 * ValueSetEnum. The helpers receive this enum's class literal, which fixes the returned type.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum CompositionSectionType implements ValueSetEnum {

    /**
     * Constructor arguments are display first and code second, the reverse of ConditionSeverity;
     * every code shown equals its constant's name.
     */
    SOEP_S("Subjective", "SOEP_S"),
    SOEP_O("Objective", "SOEP_O"),
    SOEP_E("Evaluation", "SOEP_E"),
    SOEP_P("Planning", "SOEP_P"),
    SOEP_T("Treatment", "SOEP_T"),
    SOEP_R("Reason", "SOEP_R"),
    SICK_LEAVE("SickLeave", "SICK_LEAVE"),
    LETTER("Letter", "LETTER"),
    PROCEDURE_REQUEST("Procedure request", "PROCEDURE_REQUEST"),
    MEDICATION_STATEMENT("Medication statement", "MEDICATION_STATEMENT"),
    IMMUNIZATION("Immunization", "IMMUNIZATION"),
    PROCEDURE("Procedure", "PROCEDURE"),
    OBSERVATION("Observation", "OBSERVATION"),
    CONDITION("Condition", "CONDITION");

    private final String display;
    private final String code;

    /**
     * getSystem returns this value for every constant, unlike DocumentReferenceType, which stores
     * a system per constant.
     */
    public final static String SYSTEM = "http://api.quaromex.be/fhir/conposition-section-type";

    private CompositionSectionType(final String display, final String code) {
        this.display = display;
        this.code = code;
    }

    public static Optional<CompositionSectionType> fromCodeableConcept(final CodeableConcept codeableConcept) {
        return ValueSetEnum.fromCodeableConcept(CompositionSectionType.class, codeableConcept);
    }


    public static Optional<CompositionSectionType> fromCode(final String code) {
        return ValueSetEnum.fromCode(CompositionSectionType.class, code);
    }


    @Override
    public String getSystem() {
        return SYSTEM;
    }

    public String getCode() {
        return code;
    }

    public String getDisplay() {
        return display;
    }
}
