/*
 * Binds the kine eAgreement profile URL to a Claim subclass through @ResourceDef and takes all
 * content from BeMyCareNetEagreementClaim.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

/**
 * eAgreement claim for the physiotherapy (kine) profile.
 */
@ResourceDef(name = "Claim", profile = MyBeMyCareNetEagreementClaimKine.PROFILE)
public class MyBeMyCareNetEagreementClaimKine extends BeMyCareNetEagreementClaim {

    public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-eagreementclaim-kine";
}
