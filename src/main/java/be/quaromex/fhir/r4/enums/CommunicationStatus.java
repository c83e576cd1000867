/*
 * Models the event-status value set as eight constants, each with a hyphenated code and a readable
 * display. All share the event-status system URI. Parsing from a code string or a CodeableConcept
 * is delegated to ValueSetEnum, which compares codes only.
 */
package be.quaromex.fhir.r4.enums;

import java.util.Optional;

import org.hl7.fhir.r4.model.CodeableConcept;

public enum CommunicationStatus implements ValueSetEnum {
	PREPARATION("preparation","Preparation"),
	IN_PROGRESS ("in-progress","In Progress"),
	NOT_DONE("not-done","Not Done"),
	ON_HOLD("on-hold", "On Hold"),
	STOPPED("stopped","Stopped"),
	COMPLETED("completed","Completed"),
	ENTERED_IN_ERROR("entered-in-error","Entered in Error"),
	UNKNOWN("unknown","Unknown")
	;

	/**
	 * Every constant reports this same system, so system-only matching cannot tell constants
	 * apart.
	 */
	private static final String SYSTEM = "http://hl7.org/fhir/event-status";
	private final String code;
	private final String display;

	CommunicationStatus(final String code, final String display) {
		this.code = code;
		this.display = display;
	}

	public static Optional<CommunicationStatus> fromCode(final String code) {
		return ValueSetEnum.fromCode(CommunicationStatus.class, code);
	}

	/**
	 * A concept whose first resolvable code is "on-hold" yields ON_HOLD, whatever system that
	 * coding declares.
	 */
	public static Optional<CommunicationStatus> fromCodeableConcept(final CodeableConcept codeableConcept) {
		return ValueSetEnum.fromCodeableConcept(CommunicationStatus.class, codeableConcept);
	}

	@Override
	public String getSystem() {
		return SYSTEM;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getDisplay() {
		return display;
	}
}
