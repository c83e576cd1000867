/*
 * Binds the unchanged DSTU3 Condition model to its own profile URL through @ResourceDef.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(name = "Condition", profile = "http://api.quaromex.be/fhir/StructureDefinition/Condition")
public class Condition extends org.hl7.fhir.dstu3.model.Condition {

}
