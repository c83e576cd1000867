/*
 * Language list for records, coded under the BCP 47 system. It resolves codes with its own streams
 * over values() rather than through the ValueSetEnum helpers.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;
import java.util.stream.Stream;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum RecordLanguage implements ValueSetEnum {

	NL ("nl", "Dutch")
	, FR ("fr", "French")
	;

	public static final String SYSTEM = "urn:ietf:bcp:47";

	private final String code;
	private final String display;

	RecordLanguage(final String code, final String display) {
		this.code = code;
		this.display = display;
	}

	/**
	 * Returns the first coding, in list order, whose code matches a constant. The coding's system
	 * is not checked, and an empty coding list yields empty.
	 */
	public static Optional<RecordLanguage> fromCodeableConcept(final CodeableConcept codeableConcept) {
		return codeableConcept.getCoding().stream()
				.map(coding -> fromCode(coding.getCode()))
				.flatMap(Optional::stream)
				.findFirst();
	}

	/**
	 * The match is exact and case-sensitive: "nl" finds NL but "NL" does not, and a null code
	 * never matches.
	 */
	public static Optional<RecordLanguage> fromCode(final String code) {
		return Stream.of(RecordLanguage.values())
				.filter(it -> it.getCode() != null)
				.filter(it -> it.getCode().equals(code))
				.findFirst();
	}

	@Override
	public String getSystem() {
		return RecordLanguage.SYSTEM;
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
