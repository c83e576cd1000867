/*
 * Builds the HAPI FHIR R4 context that parses and encodes Belgian eHealth resources, so that
 * resources declaring a known eHealth profile are read into the project's Be* classes instead of
 * the plain R4 model classes. The single static method first sets parser options, then binds
 * profile URLs to classes, and finally registers custom datatypes. It returns a fully configured
 * context that the caller owns.
 */
package be.quaromex.fhir.ehealth.utils;

import be.quaromex.fhir.ehealth.resources.BeAddress;
import be.quaromex.fhir.ehealth.resources.BeAllergyIntolerance;
import be.quaromex.fhir.ehealth.resources.BeBundle;
import be.quaromex.fhir.ehealth.resources.BeCodedAnnotation;
import be.quaromex.fhir.ehealth.resources.BeLaboratoryReport;
import be.quaromex.fhir.ehealth.resources.BeLaboratoryReportComposition;
import be.quaromex.fhir.ehealth.resources.BeMyCareNetEAgreementDemand;
import be.quaromex.fhir.ehealth.resources.BeMyCareNetEagreementClaim;
import be.quaromex.fhir.ehealth.resources.BeMyCareNetEagreementClaimResponse;
import be.quaromex.fhir.ehealth.resources.BeMyCareNetEagreementConsultReply;
import be.quaromex.fhir.ehealth.resources.BeMyCareNetEagreementDemandReply;
import be.quaromex.fhir.ehealth.resources.BeMyCareNetEagreementServiceRequest;
import be.quaromex.fhir.ehealth.resources.BeMyCareNetEagreementServiceRequestBinary;
import be.quaromex.fhir.ehealth.resources.BeMyCareNetEagreementconsult;
import be.quaromex.fhir.ehealth.resources.BeMyCareNetMessageHeader;
import be.quaromex.fhir.ehealth.resources.BeMyCareNetOperationOutcome;
import be.quaromex.fhir.ehealth.resources.BeObservation;
import be.quaromex.fhir.ehealth.resources.BeObservationCodeableConcept;
import be.quaromex.fhir.ehealth.resources.BeObservationLaboratory;
import be.quaromex.fhir.ehealth.resources.BeOrganization;
import be.quaromex.fhir.ehealth.resources.BePatient;
import be.quaromex.fhir.ehealth.resources.BePractitioner;
import be.quaromex.fhir.ehealth.resources.BePractitionerRole;
import be.quaromex.fhir.ehealth.resources.BeProblem;
import be.quaromex.fhir.ehealth.resources.BeProvenance;
import be.quaromex.fhir.ehealth.resources.BeScoreResult;
import be.quaromex.fhir.ehealth.resources.BeSpecimenLaboratory;
import be.quaromex.fhir.ehealth.resources.BeVaccination;
import be.quaromex.fhir.ehealth.resources.MyBeMyCareNetEagreementClaimKine;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.context.ParserOptions;

/**
 * Holds no state, and every call to createFhirContext returns a new, separately configured
 * context, so callers decide whether to share one.
 */
public class EHealthStandardFhirContextFactory {

  public static FhirContext createFhirContext() {
    // Parser options are attached to the context before the profile bindings, so every parser
    // later created from it uses them.
    ParserOptions parserOptions = new ParserOptions();
    // With this turned off, a resource parsed from inside a bundle keeps its own id element
    // instead of having it replaced by the entry's fullUrl.
    parserOptions.setOverrideResourceIdWithBundleEntryFullUrl(false);
    // All bindings below are made on this R4 context, so the bound classes must be R4 resource
    // types for parsing to instantiate them.
    FhirContext ctx = FhirContext.forR4();
    ctx.setParserOptions(parserOptions);

    // Each binding takes effect while parsing: a resource whose meta.profile lists the URL is
    // instantiated as the given class, and a resource that lists none of these URLs still gets the
    // standard R4 class.
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/allergy/StructureDefinition/be-allergyintolerance", BeAllergyIntolerance.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/core/StructureDefinition/be-organization", BeOrganization.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/core/StructureDefinition/be-patient", BePatient.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/core/StructureDefinition/be-practitioner", BePractitioner.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/core/StructureDefinition/be-practitionerrole", BePractitionerRole.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/core/StructureDefinition/be-provenance", BeProvenance.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/vaccination/StructureDefinition/be-vaccination", BeVaccination.class);
    // Observation, problem and score result each get their own class here, so the Java type of a
    // parsed resource depends on the profile it declares and not only on its resource type.
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/core-clinical/StructureDefinition/be-observation", BeObservation.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/core-clinical/StructureDefinition/be-problem", BeProblem.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/core-clinical/StructureDefinition/be-scoreresult", BeScoreResult.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/lab/StructureDefinition/be-laboratory-report-composition", BeLaboratoryReportComposition.class);
    // This binding uses the base Bundle profile, so a bundle is read as BeBundle only when it
    // declares that profile in meta.profile.
    ctx.setDefaultTypeForProfile("http://hl7.org/fhir/StructureDefinition/Bundle", BeBundle.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/lab/StructureDefinition/be-laboratory-report", BeLaboratoryReport.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/lab/StructureDefinition/be-observation-laboratory", BeObservationLaboratory.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/lab/StructureDefinition/be-specimen-laboratory", BeSpecimenLaboratory.class);
    // The MyCareNet eAgreement profiles bind the claim, consult, demand, reply, message header and
    // outcome resources of that exchange. The kine claim profile further down maps to its own
    // class, separate from the generic claim.
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-eagreementclaim", BeMyCareNetEagreementClaim.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-eagreementclaimresponse", BeMyCareNetEagreementClaimResponse.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-eagreementconsult", BeMyCareNetEagreementconsult.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-eagreementconsultreply", BeMyCareNetEagreementConsultReply.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-eagreementdemand", BeMyCareNetEAgreementDemand.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-eagreementdemandreply", BeMyCareNetEagreementDemandReply.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-eagreementservicerequest", BeMyCareNetEagreementServiceRequest.class);
    // The binary variant of the service request has a profile and a class of its own, separate
    // from the plain service request.
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-eagreementservicerequest-binary", BeMyCareNetEagreementServiceRequestBinary.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-messageheader", BeMyCareNetMessageHeader.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-operationoutcome", BeMyCareNetOperationOutcome.class);
    ctx.setDefaultTypeForProfile("https://www.ehealth.belrarex.be/standards/fhir/mycarenet/StructureDefinition/be-eagreementclaim-kine", MyBeMyCareNetEagreementClaimKine.class);

    // Custom datatypes have no profile URL to bind, so they are registered directly, which makes
    // their definitions known to the context before the first parse or encode.
    ctx.registerCustomType(BeObservationCodeableConcept.class);
    ctx.registerCustomType(BeAddress.class);
    ctx.registerCustomType(BeCodedAnnotation.class);

    // The context is returned already configured, and any later change made by a caller affects
    // every parser and serializer created from it afterwards.
    return ctx;

  }
}
