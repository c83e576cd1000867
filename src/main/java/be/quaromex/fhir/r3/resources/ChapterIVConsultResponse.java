/*
 * Binds the DSTU3 EligibilityResponse model, as the answer to a chapter IV agreement consultation,
 * to its own profile URL.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(name = "EligibilityResponse", profile = "http://api.quaromex.be/fhir/StructureDefinition/ChapterIVConsultResponse")
public class ChapterIVConsultResponse extends org.hl7.fhir.dstu3.model.EligibilityResponse {

}
