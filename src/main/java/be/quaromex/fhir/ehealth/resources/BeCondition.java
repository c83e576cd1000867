/*
 * Binds the R4 Condition to the base HL7 Condition profile URL so HAPI parses into this type, with
 * no added behaviour.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Condition;

@ResourceDef(name = "Condition", profile = BeCondition.PROFILE)
public class BeCondition extends Condition {

    public static final String PROFILE
            = "http://hl7.org/fhir/StructureDefinition/Condition";

}
