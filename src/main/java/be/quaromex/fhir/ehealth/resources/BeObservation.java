/*
 * Binds an Observation to the Belgian core-clinical observation profile URL and mixes in the
 * identifier helpers from IdentifierResource.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Observation;

@ResourceDef(name = "Observation", profile = BeObservation.PROFILE)
public class BeObservation extends Observation implements IdentifierResource {


    public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/core-clinical/StructureDefinition/be-observation";

}
