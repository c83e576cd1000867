/*
 * Binds an OperationOutcome to the MyCareNet operation outcome profile URL so HAPI parses such
 * outcomes into this type, with no added behaviour.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.OperationOutcome;

@ResourceDef(name = "OperationOutcome", profile = BeMyCareNetOperationOutcome.PROFILE)
public class BeMyCareNetOperationOutcome extends OperationOutcome {

    public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-operationoutcome";

}
