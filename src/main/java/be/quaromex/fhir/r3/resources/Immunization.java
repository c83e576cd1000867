/*
 * Binds the unchanged DSTU3 Immunization model to its own profile URL through @ResourceDef.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(name = "Immunization", profile = "http://api.quaromex.be/fhir/StructureDefinition/Immunization")
public class Immunization extends org.hl7.fhir.dstu3.model.Immunization {

}
