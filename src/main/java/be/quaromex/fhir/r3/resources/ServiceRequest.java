/*
 * Declares the DSTU3 ReferralRequest under the resource name ServiceRequest with the QuaroMex
 * profile, adding no fields.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.dstu3.model.ReferralRequest;

@ResourceDef(name="ServiceRequest", profile = "http://api.quaromex.be/fhir/StructureDefinition/ServiceRequest")
public class ServiceRequest extends ReferralRequest  {


}
