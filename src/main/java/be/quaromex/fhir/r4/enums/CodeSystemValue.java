/*
 * Describes a code system entry by system, version and code, with optional designations and
 * display. It builds codings and concepts from these, matches codings by system and code, and
 * resolves enum constants from codings or concepts. Display defaults to null and designations to
 * empty, so implementors without them still produce valid codings.
 */
package be.quaromex.fhir.r4.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.hl7.fhir.r4.model.CodeSystem;
import org.hl7.fhir.r4.model.CodeableConcept;
import org.hl7.fhir.r4.model.Coding;
import org.hl7.fhir.r4.utils.CodingUtilities;

public interface CodeSystemValue {

	String getSystem();

	String getVersion();

	String getCode();

	default List<CodeSystem.ConceptDefinitionDesignationComponent> getDesignation() {
		return Collections.emptyList();
	}

	default String getDisplay() {
		return null;
	}

	/**
	 * The coding carries the version too; with the default display it has no display.
	 */
	default Coding newCoding() {
		Coding coding = new Coding();
		coding.setSystem(getSystem());
		coding.setVersion(getVersion());
		coding.setCode(getCode());
		coding.setDisplay(getDisplay());
		return coding;
	}

	default CodeableConcept newCodeableConcept() {
		CodeableConcept codeableConcept = new CodeableConcept();
		codeableConcept.addCoding(newCoding());
		return codeableConcept;
	}

	default boolean matches(final Coding coding) {
		// Delegates the comparison of the coding against this system and code to CodingUtilities.
		return CodingUtilities.matches(coding, getSystem(), getCode());
	}

	/**
	 * True when any coding in the concept matches; a concept with no codings gives false.
	 */
	default boolean matches(final CodeableConcept codeableConcept) {
		return codeableConcept.getCoding().stream().anyMatch(this::matches);
	}

	/**
	 * The class must be an enum, because only then does getEnumConstants return the constants.
	 * They are tested in declaration order, and the first match wins.
	 */
	public static <T extends CodeSystemValue> Optional<T> of(final Coding coding, final Class<T> enumType) {
		return Arrays.stream(enumType.getEnumConstants())
				.filter(v -> v.matches(coding))
				.findFirst();
	}

	public static <T extends CodeSystemValue> Optional<T> of(final CodeableConcept codeableConcept, final Class<T> enumType) {
		return Arrays.stream(enumType.getEnumConstants())
				.filter(v -> v.matches(codeableConcept))
				.findFirst();
	}
}
