/*
 * Binds a ClaimResponse to the MyCareNet eAgreement claim response profile URL so HAPI parses such
 * responses into this type, with no added behaviour.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.ClaimResponse;

@ResourceDef(name = "ClaimResponse", profile = BeMyCareNetEagreementClaimResponse.PROFILE)
public class BeMyCareNetEagreementClaimResponse extends ClaimResponse {

    public static final String PROFILE
            = "https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-eagreementclaimresponse";

}
