/*
 * Builds a new R4 FhirContext for eHealth payloads on each call, where parsing keeps resource ids
 * as written and Belgian profile URLs map to the project's resource classes.
 */
package be.quaromex.fhir.r4.utils;

import be.quaromex.fhir.r4.be.fgov.ehealth.Organization;
import be.quaromex.fhir.r4.be.fgov.ehealth.Practitioner;
import be.quaromex.fhir.r4.be.fgov.ehealth.PractitionerRole;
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
        ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-organization", Organization.class);
        ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-practitioner", Practitioner.class);
        ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-practitionerrole", PractitionerRole.class);

        return ctx;
    }
}
