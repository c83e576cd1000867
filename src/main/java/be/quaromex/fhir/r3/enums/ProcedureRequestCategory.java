/*
 * Category list for procedure requests, each constant holding a code and a display label under one
 * system URI. Code and CodeableConcept lookups are delegated to ValueSetEnum with this enum's
 * class, and the overridden getters hand back the system, code and display.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum ProcedureRequestCategory implements ValueSetEnum {

	VACCINATION ("VACCINATION", "Vaccination"),
	TREATMENT ("TREATMENT", "Treatment"),
	CONTACT ("CONTACT", "Contact"),
	DOCUMENT ("DOCUMENT", "Document"),
	PRESCRIPTION ("PRESCRIPTION", "Prescription"),
	PARAMETER ("PARAMETER", "Parameter"),
	REFERRAL ("REFERRAL", "Referral"),
	PARAMETERSET ("PARAMETERSET", "Parameterset")
	
	;
	public static final String SYSTEM = "http://api.quaromex.be/fhir/procedure-request-category-type";

	private final String code;
	private final String display;

	/**
	 * Unlike several enums beside it, this one takes the code first; VACCINATION gets code
	 * "VACCINATION" and display "Vaccination".
	 */
	ProcedureRequestCategory(final String code, final String display) {
		this.code = code;
		this.display = display;
	}

	public static Optional<ProcedureRequestCategory> fromCodeableConcept(final CodeableConcept codeableConcept) {
		return ValueSetEnum.fromCodeableConcept(ProcedureRequestCategory.class, codeableConcept);
	}

	public static Optional<ProcedureRequestCategory> fromCode(final String code) {
		return ValueSetEnum.fromCode(ProcedureRequestCategory.class, code);
	}

	@Override
	public String getSystem() {
		return ProcedureRequestCategory.SYSTEM;
	}

	@Override
	public String getCode() {
		return this.code;
	}

	@Override
	public String getDisplay() {
		return this.display;
	}

}
