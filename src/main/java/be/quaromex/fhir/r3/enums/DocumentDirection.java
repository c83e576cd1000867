/*
 * Marks whether a document is incoming or outgoing, as a code under one fixed system, with lookups
 * passed to the ValueSetEnum helpers.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum DocumentDirection implements ValueSetEnum {

    INCOMING("INCOMING", "Incoming"),
    OUTGOING("OUTGOING", "Outgoing");

    private final String code;
    private final String display;

    public final static String SYSTEM = "http://api.quaromex.be/fhir/document-direction";


    /**
     * Code comes before display, and both codes equal their constant names, so INCOMING has code
     * INCOMING and display Incoming.
     */
    private DocumentDirection(final String code, final String display) {
        this.code = code;
        this.display = display;
    }

    public static Optional<DocumentDirection> fromCodeableConcept(final CodeableConcept codeableConcept) {
        return ValueSetEnum.fromCodeableConcept(DocumentDirection.class, codeableConcept);
    }


    public static Optional<DocumentDirection> fromCode(final String code) {
        return ValueSetEnum.fromCode(DocumentDirection.class, code);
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
