/*
 * Lifecycle statuses from PLANNED to PRESCRIBED, each pairing a code with a display label under
 * one system URI. Code and CodeableConcept lookups delegate to ValueSetEnum with this enum's
 * class.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum StatusLifecycle implements ValueSetEnum {

	PLANNED ("PLANNED", "Planned"),
	COMPLETED ("COMPLETED", "Completed"),
	CANCELLED ("CANCELLED", "Cancelled"),
	REFUSED ("REFUSED", "Refused"),
	POSTPONED ("POSTPONED", "Postponed"),
	PENDING ("PENDING", "Pending"),
	PRESCRIBED ("PRESCRIBED", "Prescribed")

	;

		/**
		 * Shared by every constant through getSystem.
		 */
		public static final String SYSTEM = "http://api.quaromex.be/fhir/status-lifecycle-type";



	private final String code;
	private final String display;

	/**
	 * Code first, display second: CANCELLED stores code "CANCELLED" and display "Cancelled".
	 */
	StatusLifecycle(final String code, final String display) {
		this.code = code;
		this.display = display;
	}

	public static Optional<StatusLifecycle> fromCodeableConcept(final CodeableConcept codeableConcept) {
		return ValueSetEnum.fromCodeableConcept(StatusLifecycle.class, codeableConcept);
	}

	/**
	 * Passes the raw code through unchanged; the matching rules are those of
	 * ValueSetEnum.fromCode.
	 */
	public static Optional<StatusLifecycle> fromCode(final String code) {
		return ValueSetEnum.fromCode(StatusLifecycle.class, code);
	}

	@Override
	public String getSystem() {
		return StatusLifecycle.SYSTEM;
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
