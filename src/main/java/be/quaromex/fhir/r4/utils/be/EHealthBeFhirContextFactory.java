/*
 * Builds a new R4 FHIR context on every call. Parsed resources keep their own ids, and resources
 * that declare certain profiles are parsed into dedicated model classes. The validator factories
 * call this when no context is supplied, so any profile mapping added here also changes what they
 * parse.
 */
package be.quaromex.fhir.r4.utils.be;

import be.quaromex.fhir.ehealth.resources.BeOrganization;
import be.quaromex.fhir.ehealth.resources.BePractitioner;
import be.quaromex.fhir.ehealth.resources.BePractitionerRole;
import be.quaromex.fhir.r4.resources.AllergyIntolerance;
import be.quaromex.fhir.r4.resources.BeCodedAnnotation;
import be.quaromex.fhir.r4.resources.BeLaboratoryReport;
import be.quaromex.fhir.r4.resources.BeObservationLaboratory;
import be.quaromex.fhir.r4.resources.BeSpecimenLaboratory;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.context.ParserOptions;

public class EHealthBeFhirContextFactory {
	// create fhir context
	public static FhirContext createFhirContext() {
		ParserOptions parserOptions = new ParserOptions();
		// With false, the parser keeps each resource's own id instead of replacing it with the
		// fullUrl of the Bundle entry that holds it.
		parserOptions.setOverrideResourceIdWithBundleEntryFullUrl(false);

		FhirContext ctx = FhirContext.forR4();
		ctx.setParserOptions(parserOptions);

		ctx.registerCustomType(BeCodedAnnotation.class);

		// When a parsed resource lists this profile in its meta, the parser builds the given class
		// instead of the plain R4 type. Resources without a matching profile keep the default
		// type.
		ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-laboratory-report", BeLaboratoryReport.class);
		ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-observation-laboratory", BeObservationLaboratory.class);
		ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-specimen-laboratory", BeSpecimenLaboratory.class);

		ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-allergyintolerance", AllergyIntolerance.class);
		ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-organization", BeOrganization.class);
		ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-practitioner", BePractitioner.class);
		ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-practitionerrole", BePractitionerRole.class);


		return ctx;
	}
}
