/*
 * Binds an Organization to the Belgian core organization profile URL and mixes in the Telecom and
 * IdentifierResource helpers.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Organization;

@ResourceDef(name = "Organization", profile = BeOrganization.PROFILE)
public class BeOrganization extends Organization implements Telecom, IdentifierResource {

    public BeOrganization() {
        super();
    }

    public static final String PROFILE
            = "https://www.ehealth.belrarex.be/standards/fhir/core/StructureDefinition/be-organization";
}
