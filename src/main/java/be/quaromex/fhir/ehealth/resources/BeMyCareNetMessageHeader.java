/*
 * Binds a MessageHeader to the MyCareNet message header profile URL so HAPI parses such headers
 * into this type, with no added behaviour.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.MessageHeader;

@ResourceDef(name = "MessageHeader", profile = BeMyCareNetMessageHeader.PROFILE)
public class BeMyCareNetMessageHeader extends MessageHeader {

    public static final String PROFILE
            = "https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-messageheader";

}
