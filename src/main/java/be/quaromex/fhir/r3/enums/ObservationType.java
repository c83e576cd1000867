/*
 * Types of observation that have a dedicated resource class, such as the blood group observation.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

/**
 * Each constant's code equals its own name and its display is a readable label. Lookups by code or
 * by CodeableConcept delegate to the static helpers of ValueSetEnum.
 */
public enum ObservationType implements ValueSetEnum {
    BLOODGROUP ("Blood group", "BLOODGROUP")
    ;

    private final String code;
    private final String display;

    /**
     * Takes the display first and the code second, the reverse of the field order, so a new
     * constant must list its label first.
     */
    ObservationType(final String display, final String code) {
        this.code = code;
        this.display = display;
    }

    public static Optional<ObservationType> fromCodeableConcept(final CodeableConcept codeableConcept) {
        return ValueSetEnum.fromCodeableConcept(ObservationType.class, codeableConcept);
    }

    public static Optional<ObservationType> fromCode(final String code) {
        return ValueSetEnum.fromCode(ObservationType.class, code);
    }

    /**
     * getSystem returns this one URI for every constant.
     */
    public static final String SYSTEM = "http://api.quaromex.be/fhir/observation-type";

    @Override
    public String getSystem() {
        return ObservationType.SYSTEM;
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
