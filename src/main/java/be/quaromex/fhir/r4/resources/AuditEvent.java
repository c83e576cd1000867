/*
 * Empty R4 AuditEvent subclass that only binds the resource type to the quaromex AuditEvent
 * profile URL.
 */
package be.quaromex.fhir.r4.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(name = "AuditEvent", profile = "http://api.quaromex.be/fhir/StructureDefinition/AuditEvent")
public class AuditEvent extends org.hl7.fhir.r4.model.AuditEvent {
  private static final long serialVersionUID = 5891072258247236175L;
}
