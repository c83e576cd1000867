/*
 * Binds the R4 Procedure to the base HL7 Procedure profile URL so HAPI parses into this type, with
 * no added behaviour.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Procedure;

@ResourceDef(name = "Procedure", profile = BeProcedure.PROFILE)
public class BeProcedure extends Procedure {

    public static final String PROFILE
            = "http://hl7.org/fhir/StructureDefinition/Procedure";

}
