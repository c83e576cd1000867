/*
 * Contract for enums backed by a value set. Its default methods turn a constant's system, code and
 * display into a FHIR Coding or CodeableConcept. They also test identifiers, codings and concepts
 * against the constant's system, and optionally its code. Two static helpers map a code string or
 * a CodeableConcept back to a constant of a given enum class, and the concept lookup reuses the
 * code lookup for each coding in turn.
 */
package be.quaromex.fhir.ehealth.enums;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.hl7.fhir.r4.model.CodeableConcept;
import org.hl7.fhir.r4.model.Coding;
import org.hl7.fhir.r4.model.Identifier;

public interface ValueSetEnum {

	/**
	 * Returns the system of this code.
	 *
	 * @return The system of this code.
	 */
	String getSystem();

	/**
	 * Returns the code of this code.
	 *
	 * @return The code of this code.
	 */
	String getCode();

	String getDisplay();

	/**
	 * Returns a new instance of {@link Coding} corresponding to this code.
	 *
	 * @return A new instance of {@link Coding} corresponding to this code.
	 */
	default Coding newCoding() {
		return new Coding()
				.setCode(getCode())
				.setSystem(getSystem())
				.setDisplay(getDisplay());
	}

	/**
	 * Returns a new instance of {@link CodeableConcept} corresponding to this code.
	 *
	 * @return A new instance of {@link CodeableConcept} corresponding to this code.
	 */
	default CodeableConcept newCodeableConcept() {
		return new CodeableConcept().addCoding(newCoding());
	}

	default CodeableConcept newCodeableConceptWithText() {
		// The text is taken from the display, so a constant whose display is null gives a concept
		// with no text.
		return newCodeableConcept().setText(getDisplay());
	}

	/**
	 * Checks if the given {@code system} corresponds to this code.
	 *
	 * @param system The system of the code.
	 * @return True if {@code system} corresponds to this code, false otherwise.
	 */
	default boolean matches(final String system) {
		return getSystem().equals(system);
	}

	/**
	 * Checks if the given {@code identifier} corresponds to this code.
	 *
	 * @param identifier The identifier.
	 * @return True if {@code identifier} corresponds to this code, false otherwise.
	 */
	default boolean matches(final Identifier identifier) {
		return getSystem().equals(identifier.getSystem());
	}

	/**
	 * Checks if at lest one of the given {@code identifiers} corresponds to this code.
	 *
	 * @param identifiers The identifiers.
	 * @return True if at lest one of the given {@code identifiers} corresponds to this code, false otherwise.
	 */
	default boolean matches(final List<Identifier> identifiers) {
		return identifiers.stream().anyMatch(this::matches);
	}

	/**
	 * Checks if the given {@code coding} corresponds to this code.
	 *
	 * @param coding The coding.
	 * @return True if {@code coding} corresponds to this code, false otherwise.
	 */
	default boolean matches(final Coding coding) {
		return getSystem().equals(coding.getSystem());
	}

	/**
	 * With matchCode true, a coding must share both this constant's system and its code. With
	 * false, any coding of this system is enough, whatever its code.
	 */
	default boolean matches(final CodeableConcept codeableConcept, final boolean matchCode) {
		if (matchCode) {

			return codeableConcept.getCoding().stream()
					.filter(coding -> getSystem().equals(coding.getSystem()))
					.filter(coding -> coding.getCode() != null)
					.anyMatch(coding -> coding.getCode().equals(getCode()));

		} else {
			return codeableConcept.getCoding().stream()
					.anyMatch(coding -> getSystem().equals(coding.getSystem()));
		}
	}

	/**
	 * Unlike the boolean overload, the code compared here comes from the caller and not from this
	 * constant; codings without a code are skipped first.
	 */
	default boolean matches(final CodeableConcept codeableConcept, final String code) {
		return codeableConcept.getCoding().stream()
				.filter(coding -> getSystem().equals(coding.getSystem()))
				.filter(coding -> coding.getCode() != null)
				.anyMatch(coding -> coding.getCode().equals(code));
	}

	/**
	 * StringUtils.equals is null-safe, so a null code matches a constant whose getCode is null.
	 * With duplicate codes, the constant declared first wins.
	 */
	static <T extends Enum<T> & ValueSetEnum> Optional<T> fromCode(final Class<T> enumClass, final String code) {
		return Stream.of(enumClass.getEnumConstants())
				.filter(v -> StringUtils.equals(v.getCode(), code))
				.findFirst();
	}

	static <T extends Enum<T> & ValueSetEnum> Optional<T> fromCodeableConcept(final Class<T> enumClass, final CodeableConcept codeableConcept) {
		// A missing concept maps to empty instead of failing.
		if (codeableConcept == null) {
			return Optional.empty();
		}
		// Coding order decides the result and the coding's system is ignored. For example, take an
		// enum with codes "a" then "b" and codings "z", "b", "a": "z" finds nothing, then "b"
		// matches and is returned before "a" is tried.
		return codeableConcept.getCoding()
				.stream()
				.map(Coding::getCode)
				.map(code -> ValueSetEnum.fromCode(enumClass, code))
				.flatMap(Optional::stream)
				.findFirst();
	}

}
