/*
 * Gives enums one shared way to build FHIR codings and concepts from their system, code and
 * display, and to test elements against them. The static fromCode and fromCodeableConcept helpers
 * let each enum parse incoming values without writing its own loop. They walk the constants in
 * declaration order, and fromCodeableConcept walks the codings in list order.
 */
package be.quaromex.fhir.r4.enums;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.hl7.fhir.r4.model.CodeableConcept;
import org.hl7.fhir.r4.model.Coding;
import org.hl7.fhir.r4.model.Identifier;

public interface ValueSetEnum {

	public String getSystem();

	public String getCode();

	public String getDisplay();

	default Coding newCoding() {
		return new Coding().setCode(getCode()).setSystem(getSystem()).setDisplay(getDisplay());
	}

	default CodeableConcept newCodeableConcept() {
		return new CodeableConcept().addCoding(newCoding());
	}

	/**
	 * The concept text repeats the display, so a null display leaves the text unset.
	 */
	default CodeableConcept newCodeableConceptWithText() {
		return newCodeableConcept().setText(getDisplay());
	}

	default boolean matches(final String system) {
		return getSystem().equals(system);
	}

	default boolean matches(final Identifier identifier) {
		return getSystem().equals(identifier.getSystem());
	}

	default boolean matches(final List<Identifier> identifiers) {
		return identifiers.stream().anyMatch(this::matches);
	}

	default boolean matches(final Coding coding) {
		return getSystem().equals(coding.getSystem());
	}

	/**
	 * When matchCode is true, a coding must have this system and this constant's own code. When it
	 * is false, any coding of the system is enough, so for shared-system enums every constant
	 * matches.
	 */
	default boolean matches(final CodeableConcept codeableConcept, final boolean matchCode) {
		if(matchCode) {
			return codeableConcept.getCoding().stream()
					.filter(coding -> getSystem().equals(coding.getSystem()))
					.filter(coding -> coding.getCode() != null )
					.anyMatch(coding -> coding.getCode().equals(getCode()));
		} else {
			return codeableConcept.getCoding().stream().anyMatch(coding -> getSystem().equals(coding.getSystem()));
		}
	}

	/**
	 * Unlike the boolean overload, the code is supplied by the caller rather than taken from this
	 * constant.
	 */
	default boolean matches(final CodeableConcept codeableConcept, final String code) {
		return codeableConcept.getCoding().stream()
				.filter(coding -> getSystem().equals(coding.getSystem()))
				.filter(coding -> coding.getCode() != null )
				.anyMatch(coding -> coding.getCode().equals(code));
	}

	/**
	 * StringUtils.equals is null-safe, so a null code matches only a constant whose getCode() is
	 * null; an unknown code gives an empty result.
	 */
	public static <T extends Enum<T> & ValueSetEnum> Optional<T> fromCode(final Class<T> enumClass, final String code) {
		return Stream.of(enumClass.getEnumConstants())
				.filter(v -> StringUtils.equals(v.getCode(), code))
				.findFirst();
	}

	public static <T extends Enum<T> & ValueSetEnum> Optional<T> fromCodeableConcept(final Class<T> enumClass, final CodeableConcept codeableConcept) {
		// A null concept is treated as absent instead of failing.
		if (codeableConcept == null) {
			return Optional.empty();
		}
		// Codings are tried in order, and their system is ignored. For CommunicationPriority,
		// codings [{X, "foo"}, {Y, "urgent"}] give URGENT from the second one.
		return codeableConcept.getCoding().stream()
				.map(Coding::getCode)
				.map(code -> ValueSetEnum.fromCode(enumClass, code))
				.flatMap(Optional::stream)
				.findFirst();
	}
}
