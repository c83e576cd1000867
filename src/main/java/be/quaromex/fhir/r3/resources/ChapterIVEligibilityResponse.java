/*
 * Binds the DSTU3 EligibilityResponse model, as the answer to a chapter IV agreement request, to
 * its own profile URL.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(name = "EligibilityResponse", profile = "http://api.quaromex.be/fhir/StructureDefinition/ChapterIVEligibilityResponse")
public class ChapterIVEligibilityResponse extends org.hl7.fhir.dstu3.model.EligibilityResponse {

}
