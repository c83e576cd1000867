/*
 * Models the request-priority value set as four constants with fixed code and display. All
 * constants share one system URI. Lookup by code or by concept goes through the generic
 * ValueSetEnum helpers.
 */
package be.quaromex.fhir.r4.enums;

import java.util.Optional;

import org.hl7.fhir.r4.model.CodeableConcept;

public enum CommunicationPriority implements ValueSetEnum {
	ROUTINE("routine","Routine"),
	URGENT("urgent", "Urgent"),
	ASAP("asap", "ASAP"),
	STAT("stat","STAT")
	;

	/**
	 * Every constant reports this same system, so system-based matches cannot tell constants
	 * apart.
	 */
	private static final String SYSTEM = "http://hl7.org/fhir/request-priority";
	private final String code;
	private final String display;

	CommunicationPriority(final String code, final String display) {
		this.code = code;
		this.display = display;
	}

	/**
	 * The comparison is exact and case-sensitive, so "Urgent" finds nothing while "urgent" finds
	 * URGENT.
	 */
	public static Optional<CommunicationPriority> fromCode(final String code) {
		return ValueSetEnum.fromCode(CommunicationPriority.class, code);
	}

	public static Optional<CommunicationPriority> fromCodeableConcept(final CodeableConcept codeableConcept) {
		return ValueSetEnum.fromCodeableConcept(CommunicationPriority.class, codeableConcept);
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
