/*
 * Wraps the standard allergy clinical-status code system constants so they can be used through
 * ValueSetEnum. System, code and display all come from the wrapped constant. Lookups go through
 * the shared ValueSetEnum helpers.
 */
package be.quaromex.fhir.r4.enums;

import java.util.Optional;

import org.hl7.fhir.r4.model.CodeableConcept;
import org.hl7.fhir.r4.model.codesystems.AllergyintoleranceClinical;

public enum AllergyIntoleranceClinical implements ValueSetEnum{
	ACTIVE(AllergyintoleranceClinical.ACTIVE),
	INACTIVE(AllergyintoleranceClinical.INACTIVE),
	RESOLVED(AllergyintoleranceClinical.RESOLVED),
	NULL(AllergyintoleranceClinical.NULL)
	;

	/**
	 * The wrapped constant that supplies the system, code and display returned by the getters
	 * below.
	 */
	private final AllergyintoleranceClinical allergyintoleranceClinical;


	AllergyIntoleranceClinical(AllergyintoleranceClinical allergyintoleranceClinical) {
		this.allergyintoleranceClinical = allergyintoleranceClinical;
	}

	/**
	 * Finds the first coding in the concept whose code equals one of these constants' codes. The
	 * coding's system is not checked. A null concept gives an empty result.
	 */
	public static Optional<AllergyIntoleranceClinical> fromCodeableConcept(final CodeableConcept codeableConcept) {
		return ValueSetEnum.fromCodeableConcept(AllergyIntoleranceClinical.class, codeableConcept);
	}

	/**
	 * Compares against each constant's toCode() value in declaration order.
	 */
	public static Optional<AllergyIntoleranceClinical> fromCode(final String code) {
		return ValueSetEnum.fromCode(AllergyIntoleranceClinical.class, code);
	}


	@Override
	public String getSystem() {
		return allergyintoleranceClinical.getSystem();
	}

	@Override
	public String getCode() {
		return allergyintoleranceClinical.toCode();
	}

	@Override
	public String getDisplay() {
		return allergyintoleranceClinical.getDisplay();
	}
}
