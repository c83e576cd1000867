/*
 * Binds a Practitioner to the Belgian core practitioner profile URL and mixes in the Telecom and
 * IdentifierResource helpers.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Practitioner;

@ResourceDef(name = "Practitioner", profile = BePractitioner.PROFILE)
public class BePractitioner extends Practitioner implements Telecom, IdentifierResource {

    public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/core/StructureDefinition/be-practitioner";
    /**
     * The profile URL plus a pipe and version 2.1.2, in versioned canonical form.
     */
    public static final String EHEALTH_CANONICAL_VALUE_212 = PROFILE + "|2.1.2";

}
