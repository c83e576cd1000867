/*
 * Builds and recognises codings, concepts and identifiers for a fixed system URI; the only
 * constant is bound to the SNOMED CT URI. Every builder stamps getSystem() onto the new element.
 * The matches and getOptional methods compare only that system, unless a code is also given. The
 * code-aware variants share a private stream that keeps codings of this system with a non-null
 * code.
 */
package be.quaromex.fhir.r4.enums;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.hl7.fhir.r4.model.CodeableConcept;
import org.hl7.fhir.r4.model.Coding;
import org.hl7.fhir.r4.model.Identifier;

public enum CodeSet implements CodeSetEnum {
	SMOMED("http://snomed.info/sct")
	;

	private final String system;

	CodeSet(final String system) {
		this.system = system;
	}

	@Override
	public String getSystem() {
		return system;
	}

	@Override
	public Coding newCoding() {
		return new Coding().setSystem(getSystem());
	}

	@Override
	public Coding newCoding(final String coding) {
		return new Coding().setSystem(getSystem()).setCode(coding);
	}

	@Override
	public Coding newCoding(final String coding, final String display) {
		return new Coding().setSystem(getSystem()).setCode(coding).setDisplay(display);
	}

	@Override
	public CodeableConcept newCodeableConcept() {
		return new CodeableConcept().addCoding(newCoding());
	}

	@Override
	public CodeableConcept newCodeableConcept(String text,String display,String coding) {
		return new CodeableConcept().setText(text).addCoding(newCoding(coding,display));
	}

	@Override
	public CodeableConcept newCodeableConcept(final String display, final String coding) {
		return new CodeableConcept().addCoding(newCoding(coding,display));
	}

	@Override
	public CodeableConcept newCodeableConcept(final String text) {
		return new CodeableConcept().setText(text).addCoding(newCoding());
	}

	@Override
	public Identifier newIdentifier(final String value) {
		return new Identifier().setSystem(getSystem()).setValue(value);
	}

	@Override
	public boolean matches(final String system) {
		return getSystem().equals(system);
	}

	@Override
	public boolean matches(final Identifier identifier) {
		return getSystem().equals(identifier.getSystem());
	}

	@Override
	public boolean matches(final List<Identifier> identifiers) {
		// An empty list yields false; the identifier elements must be non-null.
		return identifiers.stream().anyMatch(this::matches);
	}

	@Override
	public Optional<Identifier> getOptional(final List<Identifier> identifiers) {
		// Returns the first identifier in list order with this system, ignoring its value.
		return identifiers.stream().filter(this::matches).findFirst();
	}

	@Override
	public boolean matches(final Coding coding) {
		return getSystem().equals(coding.getSystem());
	}

	@Override
	public boolean matches(final CodeableConcept codeableConcept) {
		// True when any coding carries this system, whatever its code; a concept with no codings
		// yields false.
		return codeableConcept.getCoding().stream().anyMatch(coding -> getSystem().equals(coding.getSystem()));
	}

	@Override
	public Optional<Coding> getOptional(final CodeableConcept codeableConcept) {
		return codeableConcept.getCoding().stream().filter(this::matches).findFirst();
	}

	@Override
	public boolean matches(final CodeableConcept codeableConcept, final String code) {
		// Codings [{snomed, null}, {snomed, "123"}] with code "123" match on the second one. A
		// null code argument never matches because null codes are filtered out first.
		return getCodingSystemStream(codeableConcept).anyMatch(coding -> coding.getCode().equals(code));
	}

	@Override
	public Optional<Coding> getOptional(final CodeableConcept codeableConcept, final String code) {
		return getCodingSystemStream(codeableConcept).filter(coding -> coding.getCode().equals(code)).findFirst();
	}

	/**
	 * Dropping null codes first lets the callers call getCode().equals without a null check.
	 */
	private Stream<Coding> getCodingSystemStream(final CodeableConcept codeableConcept) {
		return codeableConcept.getCoding().stream()
				.filter(coding -> getSystem().equals(coding.getSystem()))
				.filter(coding -> coding.getCode() != null);
	}
}
