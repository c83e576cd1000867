/*
 * Contract for a code system entry that can build FHIR Coding, CodeableConcept and Identifier
 * values under its system and can recognise values that belong to it. The builders differ only in
 * which of code, display and text they fill. The matches and getOptional methods answer the same
 * question, either as a boolean or as the first matching element.
 */
package be.quaromex.fhir.ehealth.enums;

import java.util.List;
import java.util.Optional;

import org.hl7.fhir.r4.model.CodeableConcept;
import org.hl7.fhir.r4.model.Coding;
import org.hl7.fhir.r4.model.Identifier;

public interface CodeSetEnum {

	/**
	 * Returns the system of this code.
	 *
	 * @return The system of this code.
	 */
	String getSystem();

	Coding newCoding();

	Coding newCoding(String coding);

	Coding newCoding(String coding, String display);

	CodeableConcept newCodeableConcept();

	/**
	 * Argument order is text, display, coding, which differs from newCoding, where the code comes
	 * first.
	 */
	CodeableConcept newCodeableConcept(String text, String display, String coding);

	CodeableConcept newCodeableConcept(String display, String coding);

	CodeableConcept newCodeableConcept(String text);

	Identifier newIdentifier(String value);

	/**
	 * Checks if the given {@code system} corresponds to this code.
	 *
	 * @param system The system of the code.
	 * @return True if {@code system} corresponds to this code, false otherwise.
	 */
	boolean matches(String system);

	/**
	 * Checks if the given {@code identifier} corresponds to this code.
	 *
	 * @param identifier The identifier.
	 * @return True if {@code identifier} corresponds to this code, false otherwise.
	 */
	boolean matches(Identifier identifier);

	/**
	 * Checks if at lest one of the given {@code identifiers} corresponds to this code.
	 *
	 * @param identifiers The identifiers.
	 * @return True if at lest one of the given {@code identifiers} corresponds to this code, false otherwise.
	 */
	boolean matches(List<Identifier> identifiers);

	/**
	 * Checks if the given {@code coding} corresponds to this code.
	 *
	 * @param coding The coding.
	 * @return True if {@code coding} corresponds to this code, false otherwise.
	 */
	boolean matches(Coding coding);

	boolean matches(CodeableConcept codeableConcept);

	/**
	 * True when the concept has a coding of this system whose code equals code; in CodeSet,
	 * codings without a code are skipped.
	 */
	boolean matches(CodeableConcept codeableConcept, String code);

	/**
	 * Yields the first coding of this system in the concept's list, or empty when no coding
	 * belongs to it.
	 */
	Optional<Coding> getOptional(CodeableConcept codeableConcept);

	Optional<Identifier> getOptional(List<Identifier> identifiers);

	Optional<Coding> getOptional(CodeableConcept codeableConcept, String code);

}
