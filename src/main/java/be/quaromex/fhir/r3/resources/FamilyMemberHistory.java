/*
 * Binds the unchanged DSTU3 FamilyMemberHistory model to its own profile URL through @ResourceDef.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(name = "FamilyMemberHistory", profile = "http://api.quaromex.be/fhir/StructureDefinition/FamilyMemberHistory")
public class FamilyMemberHistory extends org.hl7.fhir.dstu3.model.FamilyMemberHistory {

}
