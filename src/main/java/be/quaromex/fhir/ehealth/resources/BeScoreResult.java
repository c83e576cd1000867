/*
 * Binds an Observation to the Belgian core-clinical score result profile URL and mixes in the
 * identifier helpers from IdentifierResource.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Observation;

@ResourceDef(name = "Observation", profile = BeScoreResult.PROFILE)
public class BeScoreResult extends Observation implements IdentifierResource {

  public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/core-clinical/StructureDefinition/be-scoreresult";

}
