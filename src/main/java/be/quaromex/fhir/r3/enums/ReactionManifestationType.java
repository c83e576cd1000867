/*
 * Single-entry code list for a reaction manifestation, coded under the SNOMED CT system URI rather
 * than a project URI. Besides the usual lookups delegated to ValueSetEnum, it builds its own
 * Coding and CodeableConcept from the constant's code, system and display.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.Coding;

public enum ReactionManifestationType implements ValueSetEnum {

	REACTION ("263851003", "Reaction")
	
	;

	public static final String SYSTEM = "http://snomed.info/sct";
	
	private final String code;
	private final String display;

	ReactionManifestationType(final String code, final String display) {
		this.code = code;
		this.display = display;
	}

	public static Optional<ReactionManifestationType> fromCodeableConcept(final CodeableConcept codeableConcept) {
		return ValueSetEnum.fromCodeableConcept(ReactionManifestationType.class, codeableConcept);
	}

	public static Optional<ReactionManifestationType> fromCode(final String code) {
		return ValueSetEnum.fromCode(ReactionManifestationType.class, code);
	}

	@Override
	public String getSystem() {
		return ReactionManifestationType.SYSTEM;
	}

	@Override
	public String getCode() {
		return this.code;
	}

	@Override
	public String getDisplay() {
		return this.display;
	}

	/**
	 * Builds a new Coding on each call with code, system and display all set, so changing one
	 * returned Coding does not touch another.
	 */
	@Override
	public Coding newCoding() {
		return new Coding().setCode(this.code).setSystem(ReactionManifestationType.SYSTEM).setDisplay(this.display);
	}

	@Override
	public CodeableConcept newCodeableConcept() {
		return new CodeableConcept().addCoding(this.newCoding());
	}

}
