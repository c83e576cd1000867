/*
 * Binds a PractitionerRole to the Belgian core practitioner role profile URL and mixes in the
 * identifier helpers from IdentifierResource.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.PractitionerRole;

@ResourceDef(name = "PractitionerRole", profile = BePractitionerRole.PROFILE)
public class BePractitionerRole extends PractitionerRole implements IdentifierResource {

  public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/core/StructureDefinition/be-practitionerrole";
  /**
   * The profile URL plus a pipe and version 2.1.2, in versioned canonical form.
   */
  public static final String EHEALTH_CANONICAL_VALUE_212 = PROFILE + "|2.1.2";
}
