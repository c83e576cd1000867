/*
 * Binds a Bundle to the MyCareNet eAgreement demand profile URL so HAPI parses such bundles into
 * this type, with no added behaviour.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Bundle;

@ResourceDef(name = "Bundle", profile = BeMyCareNetEAgreementDemand.PROFILE)
public class BeMyCareNetEAgreementDemand extends Bundle {

    public static final String PROFILE
            = "https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-eagreementdemand";

}
