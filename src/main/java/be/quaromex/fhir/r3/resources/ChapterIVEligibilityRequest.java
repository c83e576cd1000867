/*
 * Binds the DSTU3 EligibilityRequest model, as a chapter IV agreement request, to its own profile
 * URL.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(name = "EligibilityRequest", profile = "http://api.quaromex.be/fhir/StructureDefinition/ChapterIVEligibilityRequest")
public class ChapterIVEligibilityRequest extends org.hl7.fhir.dstu3.model.EligibilityRequest {

}
