/*
 * Lets an enum describe a code-system entry by system, version and code, optionally with a display
 * and designations, and derive a FHIR Coding and CodeableConcept from them. The static of methods
 * work in reverse. They scan an enum's constants in declaration order for the first one that
 * matches a given Coding or CodeableConcept.
 */
package be.quaromex.fhir.ehealth.enums;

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

	default Coding newCoding() {
		final Coding coding = new Coding();
		coding.setSystem(this.getSystem());
		// The version is copied as well, unlike in the ValueSetEnum builders, so the produced
		// coding pins the code system version.
		coding.setVersion(this.getVersion());
		coding.setCode(this.getCode());
		coding.setDisplay(this.getDisplay());
		return coding;
	}

	default CodeableConcept newCodeableConcept() {
		final CodeableConcept codeableConcept = new CodeableConcept();
		codeableConcept.addCoding(newCoding());
		return codeableConcept;
	}

	default boolean matches(final Coding coding) {
		// Only this constant's system and code are passed to CodingUtilities, so its version and
		// display play no part in the match.
		return CodingUtilities.matches(coding, getSystem(), getCode());
	}

	default boolean matches(final CodeableConcept codeableConcept) {
		return codeableConcept.getCoding().stream().anyMatch(this::matches);
	}

	static <T extends CodeSystemValue> Optional<T> of(final Coding coding, final Class<T> enumType) {
		// enumType must be an enum class, because getEnumConstants returns null otherwise and
		// Arrays.stream would then throw. If several constants match, the one declared first wins.
		return Arrays.stream(enumType.getEnumConstants())
				.filter(v -> v.matches(coding))
				.findFirst();
	}

	static <T extends CodeSystemValue> Optional<T> of(final CodeableConcept codeableConcept, final Class<T> enumType) {
		return Arrays.stream(enumType.getEnumConstants())
				.filter(v -> v.matches(codeableConcept))
				.findFirst();
	}

}
