/*
 * Binds a Condition to the Belgian core-clinical problem profile URL and mixes in the identifier
 * helpers from IdentifierResource.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Condition;

@ResourceDef(name = "Condition", profile = BeProblem.PROFILE)
public class BeProblem extends Condition implements IdentifierResource {

    public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/core-clinical/StructureDefinition/be-problem";

}
