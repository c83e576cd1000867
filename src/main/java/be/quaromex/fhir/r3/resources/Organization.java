/*
 * Registers the QuaroMex Organization profile on the standard DSTU3 Organization resource,
 * adding no fields or behavior.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(name = "Organization", profile = "http://api.quaromex.be/fhir/StructureDefinition/Organization")
public class Organization extends org.hl7.fhir.dstu3.model.Organization {

}
