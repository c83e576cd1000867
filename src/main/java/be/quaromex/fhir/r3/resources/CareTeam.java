/*
 * Binds the unchanged DSTU3 CareTeam model to its own profile URL through @ResourceDef.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(name = "CareTeam", profile = "http://api.quaromex.be/fhir/StructureDefinition/CareTeam")
public class CareTeam extends org.hl7.fhir.dstu3.model.CareTeam {

}
