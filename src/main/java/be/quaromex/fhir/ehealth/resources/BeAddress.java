/*
 * Registers a HAPI FHIR specialization of CodeableConcept under the datatype name BeAddress, with
 * no added members.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.DatatypeDef;

import org.hl7.fhir.r4.model.CodeableConcept;

@DatatypeDef(name = "BeAddress", isSpecialization = true)
public class BeAddress extends CodeableConcept {

}
