/*
 * Binds the R4 Bundle to the base HL7 Bundle profile URL so HAPI parses into this type, with no
 * added behaviour.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Bundle;

@ResourceDef(name = "Bundle", profile = BeBundle.PROFILE)
public class BeBundle extends Bundle {

    public static final String PROFILE =
            "http://hl7.org/fhir/StructureDefinition/Bundle";
}
