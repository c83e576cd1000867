/*
 * Holds a fixed code system URI, builds FHIR Coding, CodeableConcept and Identifier values stamped
 * with it, and tests incoming values against that same URI. Every builder and matcher reads the
 * system through getSystem. The code-aware lookups share one private stream that keeps only
 * codings of this system that have a non-null code.
 */
package be.quaromex.fhir.ehealth.enums;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.hl7.fhir.r4.model.CodeableConcept;
import org.hl7.fhir.r4.model.Coding;
import org.hl7.fhir.r4.model.Identifier;

public enum CodeSet implements CodeSetEnum {

	SMOMED("http://snomed.info/sct");

	/**
	 * URI copied into every Coding and Identifier built here and compared in every matches call.
	 */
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
	public CodeableConcept newCodeableConcept(String text, String display, String coding) {
		// Parameters come in the order text, display, coding, while newCoding takes coding and
		// then display, so callers must not swap the display and the code.
		return new CodeableConcept().setText(text).addCoding(newCoding(coding, display));

	}

	@Override
	public CodeableConcept newCodeableConcept(final String display, final String coding) {
		return new CodeableConcept().addCoding(newCoding(coding, display));
	}

	@Override
	public CodeableConcept newCodeableConcept(final String text) {
		// The added coding carries only the system; its code and display stay unset.
		return new CodeableConcept().setText(text).addCoding(newCoding());
	}

	@Override
	public Identifier newIdentifier(final String value) {
		return new Identifier().setSystem(getSystem()).setValue(value);
	}

	@Override
	public boolean matches(final String system) {
		// The comparison runs from the constant's side, so a null argument yields false rather
		// than an exception.
		return getSystem().equals(system);
	}

	@Override
	public boolean matches(final Identifier identifier) {
		return getSystem().equals(identifier.getSystem());
	}

	@Override
	public boolean matches(final List<Identifier> identifiers) {
		// An empty list yields false, and the scan stops at the first identifier whose system
		// matches.
		return identifiers.stream().anyMatch(this::matches);
	}

	@Override
	public Optional<Identifier> getOptional(final List<Identifier> identifiers) {
		// Returns the first matching identifier in list order; later identifiers with the same
		// system are ignored.
		return identifiers.stream().filter(this::matches).findFirst();
	}

	@Override
	public boolean matches(final Coding coding) {
		return getSystem().equals(coding.getSystem());
	}

	@Override
	public boolean matches(final CodeableConcept codeableConcept) {
		return codeableConcept.getCoding().stream().anyMatch(coding -> getSystem().equals(coding.getSystem()));
	}

	@Override
	public Optional<Coding> getOptional(final CodeableConcept codeableConcept) {
		return codeableConcept.getCoding().stream().filter(this::matches).findFirst();
	}

	@Override
	public boolean matches(final CodeableConcept codeableConcept, final String code) {
		// Only codings of this system that have a code are considered, so a null code argument
		// never matches.
		return getCodingSystemStream(codeableConcept)
				.anyMatch(coding -> coding.getCode().equals(code));
	}

	@Override
	public Optional<Coding> getOptional(final CodeableConcept codeableConcept, final String code) {
		return getCodingSystemStream(codeableConcept)
				.filter(coding -> coding.getCode().equals(code))
				.findFirst();
	}

	/**
	 * The null-code filter lets callers call equals on getCode without a null check of their own.
	 */
	private Stream<Coding> getCodingSystemStream(final CodeableConcept codeableConcept) {
		return codeableConcept.getCoding().stream()
				.filter(coding -> getSystem().equals(coding.getSystem()))
				.filter(coding -> coding.getCode() != null);
	}

}
