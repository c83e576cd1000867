/*
 * Binds a Patient to the Belgian core patient profile URL and mixes in the identifier helpers from
 * IdentifierResource.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Patient;

@ResourceDef(name = "Patient", profile = BePatient.PROFILE)
public class BePatient extends Patient implements IdentifierResource {

  public BePatient() {
    super();
  }

  public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/core/StructureDefinition/be-patient";
}
