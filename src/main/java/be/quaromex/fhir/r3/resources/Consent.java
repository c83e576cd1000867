/*
 * Binds the unchanged DSTU3 Consent model to its own profile URL through @ResourceDef.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(name = "Consent", profile = "http://api.quaromex.be/fhir/StructureDefinition/Consent")
public class Consent extends org.hl7.fhir.dstu3.model.Consent {

}
