/*
 * Binds a Specimen to the Belgian laboratory specimen profile URL and mixes in the identifier
 * helpers from IdentifierResource.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Specimen;

@ResourceDef(name = "Specimen", profile = BeSpecimenLaboratory.PROFILE)
public class BeSpecimenLaboratory extends Specimen implements IdentifierResource {
  public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/lab/StructureDefinition/be-specimen-laboratory";

}
