/*
 * Binds the unchanged DSTU3 Coverage model to its own profile URL through @ResourceDef.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(name = "Coverage", profile = "http://api.quaromex.be/fhir/StructureDefinition/Coverage")
public class Coverage extends org.hl7.fhir.dstu3.model.Coverage {

}
