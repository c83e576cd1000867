/*
 * Models a blood group observation whose code is set to the blood-group concept when the object is
 * built. Results are stored as components created from ObservationComponentEnum values. Components
 * are found either by the code of their first coding or, for an enum value, by the code of their
 * value concept. Adding never checks for duplicates, and every lookup returns the first match in
 * list order.
 */
package be.quaromex.fhir.r3.resources;

import be.quaromex.fhir.r3.enums.ObservationComponentEnum;
import be.quaromex.fhir.r3.enums.ObservationType;
import be.quaromex.fhir.r3.resources.decorators.CodeResource;
import be.quaromex.fhir.r3.resources.decorators.IdentifierResource;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import java.util.Optional;

@ResourceDef(name = "Observation",
			  profile = "http://api.quaromex.be/fhir/StructureDefinition/Bloodgroup")
public class BloodGroupObservation extends org.hl7.fhir.dstu3.model.Observation implements CodeResource, IdentifierResource {

	private static final long serialVersionUID = -2189393541587907273L;

	public BloodGroupObservation() {
		super();
		this.setCode(ObservationType.BLOODGROUP.newCodeableConcept());
	}

	/**
	 * Appends without checking, so adding the same enum value twice stores two components, and
	 * lookups only ever see the first of them.
	 */
	public BloodGroupObservation addObservationComponent(final ObservationComponentEnum component, final String display) {
		this.getComponent().add(component.getObservation(display));
		return this;
	}
	
	public BloodGroupObservation addObservationComponent(final ObservationComponentEnum component) {
		this.getComponent().add(component.getObservation());
		return this;
	}

	/**
	 * Matches on the enum's value code against each component's value concept, not against the
	 * component's own code.
	 */
	public Optional<ObservationComponentComponent> getObservationComponent(final ObservationComponentEnum component) {
		return getObservationComponentByValueCode(component.getValueCode());
	}
	
	/**
	 * Only the first coding of each component's code is compared, with an exact equals. Components
	 * whose first coding has no code are skipped. For example, with codings "A" then "B" in one
	 * component, asking for "B" finds nothing.
	 */
	public Optional<ObservationComponentComponent> getObservationComponentByCode(final String codeCode) {
		return this.getComponent().stream()
			.filter(c -> c.getCode() != null)
			.filter(c -> c.getCode().getCodingFirstRep() != null)
			.filter(c -> c.getCode().getCodingFirstRep().getCode() != null)
			.filter(c -> c.getCode().getCodingFirstRep().getCode().equals(codeCode))
			.findFirst();
	}
	
	private Optional<ObservationComponentComponent> getObservationComponentByValueCode(final String code) {
		return this.getComponent().stream()
			.filter(c -> c.getValueCodeableConcept() != null)
			.filter(c -> c.getValueCodeableConcept().getCodingFirstRep() != null)
			.filter(c -> c.getValueCodeableConcept().getCodingFirstRep().getCode() != null)
			.filter(c -> c.getValueCodeableConcept().getCodingFirstRep().getCode().equals(code))
			.findFirst();
	}
}
