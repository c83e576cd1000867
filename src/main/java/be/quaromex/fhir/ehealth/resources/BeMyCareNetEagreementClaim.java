/*
 * Binds a Claim to the MyCareNet eAgreement claim profile URL so HAPI parses such claims into this
 * type, with no added behaviour.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Claim;

@ResourceDef(name = "Claim", profile = BeMyCareNetEagreementClaim.PROFILE)
public class BeMyCareNetEagreementClaim extends Claim {

    public static final String PROFILE
            = "https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-eagreementclaim";

}
