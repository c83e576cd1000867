/*
 * Binds a ServiceRequest to the MyCareNet eAgreement service request profile URL so HAPI parses
 * such requests into this type, with no added behaviour.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.ServiceRequest;

@ResourceDef(name = "ServiceRequest", profile = BeMyCareNetEagreementServiceRequest.PROFILE)
public class BeMyCareNetEagreementServiceRequest extends ServiceRequest {

    public static final String PROFILE
            = "https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-eagreementservicerequest";
}
