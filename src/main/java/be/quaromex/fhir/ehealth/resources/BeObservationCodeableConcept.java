/*
 * Registers a HAPI FHIR specialization of CodeableConcept named BeObservationCodeableConcept, with
 * no added members.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.DatatypeDef;

import org.hl7.fhir.r4.model.CodeableConcept;

@DatatypeDef(name = "BeObservationCodeableConcept", isSpecialization = true)
public class BeObservationCodeableConcept extends CodeableConcept {

}
