/*
 * Binds a Binary to the MyCareNet eAgreement service request binary profile URL so HAPI parses
 * such binaries into this type, with no added behaviour.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Binary;

@ResourceDef(name = "Binary", profile = BeMyCareNetEagreementServiceRequestBinary.PROFILE)
public class BeMyCareNetEagreementServiceRequestBinary extends Binary {

    public static final String PROFILE
            = "https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-eagreementservicerequest-binary";

}
