/*
 * Defines the contract CodeSet fulfils for one code system: builders that stamp its system on
 * codings, concepts and identifiers, and predicates that test or pick elements by that system and,
 * optionally, a code. The getOptional variants return the first match in list order.
 */
package be.quaromex.fhir.r4.enums;

import java.util.List;
import java.util.Optional;

import org.hl7.fhir.r4.model.CodeableConcept;
import org.hl7.fhir.r4.model.Coding;
import org.hl7.fhir.r4.model.Identifier;

public interface CodeSetEnum {

	String getSystem();

	Coding newCoding();

	Coding newCoding(String coding);

	Coding newCoding(String coding, String display);

	CodeableConcept newCodeableConcept();

	/**
	 * The argument order is text, display, code, which differs from newCoding's code-then-display
	 * order.
	 */
	CodeableConcept newCodeableConcept(String text, String display, String coding);

	CodeableConcept newCodeableConcept(String display, String coding);

	CodeableConcept newCodeableConcept(String text);

	Identifier newIdentifier(String value);

	boolean matches(String system);

	boolean matches(Identifier identifier);

	boolean matches(List<Identifier> identifiers);

	boolean matches(Coding coding);

	boolean matches(CodeableConcept codeableConcept);

	/**
	 * This matches on both the system and the given code.
	 */
	boolean matches(CodeableConcept codeableConcept, String code);

	Optional<Coding> getOptional(CodeableConcept codeableConcept);

	Optional<Identifier> getOptional(List<Identifier> identifiers);

	Optional<Coding> getOptional(CodeableConcept codeableConcept, String code);
}
