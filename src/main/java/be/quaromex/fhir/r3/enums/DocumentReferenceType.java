/*
 * Gives two document kinds, sick leave and letter, as LOINC codes. It stores the system in each
 * constant rather than in a shared constant, and its lookups go through the ValueSetEnum helpers.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum DocumentReferenceType implements ValueSetEnum {

    SICK_LEAVE("http://loinc.org", "51851-4","Sick leave"),
    LETTER("http://loinc.org", "51852-2", "Letter");

    private final String system;
    private final String code;
    private final String display;

    /**
     * The system is the first argument here, unlike the other enums, so each constant could name a
     * system other than LOINC.
     */
    private DocumentReferenceType(final String system, final String code, final String display) {
        this.system = system;
        this.code = code;
        this.display = display;
    }

    public static Optional<DocumentReferenceType> fromCodeableConcept(final CodeableConcept codeableConcept) {
        return ValueSetEnum.fromCodeableConcept(DocumentReferenceType.class, codeableConcept);
    }


    public static Optional<DocumentReferenceType> fromCode(final String code) {
        return ValueSetEnum.fromCode(DocumentReferenceType.class, code);
    }


    /**
     * Meets ValueSetEnum's getSystem by returning the system stored in this constant.
     */
    public String getSystem() {
        return system;
    }

    public String getCode() {
        return code;
    }

    public String getDisplay() {
        return display;
    }
}
