/*
 * Binds the unchanged DSTU3 Encounter model to its own profile URL through @ResourceDef.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(name="Encounter", profile="http://api.quaromex.be/fhir/StructureDefinition/Encounter")
public class Encounter extends org.hl7.fhir.dstu3.model.Encounter {


}
