/*
 * Builds a new R4 FhirContext on each call, in which resources declaring the quaromex
 * AuditEvent profile parse as the standard R4 AuditEvent class.
 */
package be.quaromex.fhir.r4.utils;

import ca.uhn.fhir.context.FhirContext;

import org.hl7.fhir.r4.model.AuditEvent;

public class QuaroMexFhirContextFactory {
    public static FhirContext createFhirContext() {
        FhirContext ctx = FhirContext.forR4();

        ctx.setDefaultTypeForProfile("http://api.quaromex.be/fhir/StructureDefinition/AuditEvent", AuditEvent.class);

        return ctx;
    }
}
