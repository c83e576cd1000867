/*
 * Declares the operations every code-system constant offers: reading its system and display,
 * building Codings, CodeableConcepts and Identifiers stamped with that system, and testing or
 * picking elements by system. CodeSet is the implementation shown, so the behaviour described
 * there is what callers of this type get.
 */
package be.quaromex.fhir.r3.enums;

import be.quaromex.fhir.r3.specializations.CCIdentifier;

import java.util.List;
import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.Coding;
import org.hl7.fhir.dstu3.model.Identifier;

public interface CodeSetEnum {

    public String getSystem();

    public String getDisplay();

    public Coding newCoding();

    public Coding newCoding(final String coding);

    public CodeableConcept newCodeableConcept();

    public CodeableConcept newCodeableConcept(final String text, final String coding);

    public CodeableConcept newCodeableConcept(final String text);

    public Identifier newIdentifier(final String value);

    public CCIdentifier newCCIdentifier(final String value);

    public boolean matches(final String system);

    public boolean matches(final Identifier identifier);

    public boolean matches(final List<Identifier> identifiers);

    public boolean matches(final Coding coding);

    public boolean matches(final CodeableConcept codeableConcept);

    /**
     * Unlike matches(CodeableConcept), this check must compare the code as well as the system.
     */
    public boolean matches(final CodeableConcept codeableConcept, final String code);

    public Optional<Coding> getOptional(final CodeableConcept codeableConcept);

    public Optional<Identifier> getOptional(final List<Identifier> identifiers);

    public Optional<Coding> getOptional(final CodeableConcept codeableConcept, final String code);
}
