/*
 * Builds a new R4 FhirContext for eHealth payloads on each call, where parsing keeps resource ids
 * as written and Belgian profile URLs map to the project's resource classes.
 */
package be.quaromex.fhir.r4.utils;

import be.quaromex.fhir.ehealth.resources.BeOrganization;
import be.quaromex.fhir.ehealth.resources.BePractitioner;
import be.quaromex.fhir.ehealth.resources.BePractitionerRole;
import be.quaromex.fhir.r4.resources.AllergyIntolerance;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.context.ParserOptions;

public class EHealthMcnFhirContextFactory {
    public static FhirContext createFhirContext() {
        ParserOptions parserOptions = new ParserOptions();
        // With false, the parser does not replace a resource id read inside a bundle with that
        // entry's fullUrl.
        parserOptions.setOverrideResourceIdWithBundleEntryFullUrl(false);

        FhirContext ctx = FhirContext.forR4();
        ctx.setParserOptions(parserOptions);

        // When a parsed resource lists one of these profiles in its meta, the parser instantiates
        // the mapped class instead of the base R4 type, so casts to these classes hold.
        ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-allergyintolerance", AllergyIntolerance.class);
        ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-organization", BeOrganization.class);
        ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-practitioner", BePractitioner.class);
        ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-practitionerrole", BePractitionerRole.class);

        return ctx;
    }
}
