/*
 * Gives the unchanged DSTU3 Goal model its own profile URL through @ResourceDef.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(name="Goal", profile="http://api.quaromex.be/fhir/StructureDefinition/Goal")
public class Goal extends org.hl7.fhir.dstu3.model.Goal  {


}
