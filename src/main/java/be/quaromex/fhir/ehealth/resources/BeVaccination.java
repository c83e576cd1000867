/*
 * Binds an Immunization to the Belgian vaccination profile URL so HAPI parses such resources into
 * this type, with no added behaviour.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Immunization;

@ResourceDef(name = "Immunization", profile = BeVaccination.PROFILE)
public class BeVaccination extends Immunization {

  public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/vaccination/StructureDefinition/be-vaccination";
}
