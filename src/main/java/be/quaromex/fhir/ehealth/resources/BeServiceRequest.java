/*
 * Binds a ServiceRequest to the Belgian lab service request profile URL and mixes in the
 * identifier helpers from IdentifierResource.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.ServiceRequest;

@ResourceDef(name = "ServiceRequest", profile = BeServiceRequest.PROFILE)
public class BeServiceRequest extends ServiceRequest implements IdentifierResource {

  public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/lab/StructureDefinition/be-servicerequest";
}
