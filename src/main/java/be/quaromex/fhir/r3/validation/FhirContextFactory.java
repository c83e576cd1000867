/*
 * Builds the HAPI FHIR DSTU3 context that the rest of the validation package parses and validates
 * with. Each profile URL constant is tied to one custom resource class in the resources package
 * through createFhirContext. When the parser reads a resource whose meta.profile lists one of
 * these URLs, it creates that class instead of the plain DSTU3 type. The constants are public, so
 * other code can refer to the same profile URLs that the context was set up with. The class holds
 * no state: every call returns a new, fully registered context.
 */
package be.quaromex.fhir.r3.validation;

import be.quaromex.fhir.r3.resources.AllergyIntolerance;
import be.quaromex.fhir.r3.resources.BloodGroupObservation;
import be.quaromex.fhir.r3.resources.CarePlan;
import be.quaromex.fhir.r3.resources.CarePlanPregnancy;
import be.quaromex.fhir.r3.resources.CareTeam;
import be.quaromex.fhir.r3.resources.ChapterIVConsultResponse;
import be.quaromex.fhir.r3.resources.ChapterIVEligibilityRequest;
import be.quaromex.fhir.r3.resources.ChapterIVEligibilityResponse;
import be.quaromex.fhir.r3.resources.Composition;
import be.quaromex.fhir.r3.resources.Condition;
import be.quaromex.fhir.r3.resources.Consent;
import be.quaromex.fhir.r3.resources.Coverage;
import be.quaromex.fhir.r3.resources.DiagnosticReport;
import be.quaromex.fhir.r3.resources.DocumentReference;
import be.quaromex.fhir.r3.resources.Encounter;
import be.quaromex.fhir.r3.resources.EpisodeOfCare;
import be.quaromex.fhir.r3.resources.FamilyMemberHistory;
import be.quaromex.fhir.r3.resources.Flag;
import be.quaromex.fhir.r3.resources.Goal;
import be.quaromex.fhir.r3.resources.Immunization;
import be.quaromex.fhir.r3.resources.MedicationAdministration;
import be.quaromex.fhir.r3.resources.MedicationStatement;
import be.quaromex.fhir.r3.resources.Note;
import be.quaromex.fhir.r3.resources.Observation;
import be.quaromex.fhir.r3.resources.Organization;
import be.quaromex.fhir.r3.resources.Patient;
import be.quaromex.fhir.r3.resources.Practitioner;
import be.quaromex.fhir.r3.resources.Procedure;
import be.quaromex.fhir.r3.resources.ProcedureRequest;
import be.quaromex.fhir.r3.resources.QuestionnaireResponse;
import be.quaromex.fhir.r3.resources.RelatedPerson;
import be.quaromex.fhir.r3.resources.ServiceRequest;

import ca.uhn.fhir.context.FhirContext;

/**
 * Static-only holder for profile URLs and the context factory; FhirValidatorFactory calls
 * createFhirContext when no context is supplied.
 */
public class FhirContextFactory {
    /**
     * Private so the class is reached only through its static members.
     */
    private FhirContextFactory() {
        // Restrict instantiation
    }

    /**
     * Each URL below must match the profile string in a resource's meta.profile exactly, character
     * for character, for the mapping in createFhirContext to apply; a URL that differs even in
     * case or a trailing slash falls back to the standard DSTU3 class.
     */
    public static final String DEFINITION_PATIENT = "http://api.profiles.example/fhir/StructureDefinition/Patient";
    public static final String DEFINITION_BLOODGROUP = "http://api.profiles.example/fhir/StructureDefinition/Bloodgroup";
    public static final String DEFINITION_PROCEDURE = "http://api.profiles.example/fhir/StructureDefinition/Procedure";
    public static final String DEFINITION_IMMUNIZATION = "http://api.profiles.example/fhir/StructureDefinition/Immunization";
    public static final String DEFINITION_COVERAGE = "http://api.profiles.example/fhir/StructureDefinition/Coverage";
    public static final String DEFINITION_NOTE = "http://api.profiles.example/fhir/StructureDefinition/NoteFlag";
    public static final String DEFINITION_DIAGNOSTIC_REPORT = "http://api.profiles.example/fhir/StructureDefinition/DiagnosticReport";
    public static final String DEFINITION_OBSERVATION = "http://api.profiles.example/fhir/StructureDefinition/Observation";
    public static final String DEFINITION_ALLERGY_INTOLERANCE = "http://api.profiles.example/fhir/StructureDefinition/AllergyIntolerance";
    public static final String DEFINITION_DOCUMENT_REFERENCE = "http://api.profiles.example/fhir/StructureDefinition/DocumentReference";
    public static final String DEFINITION_PRACTITIONER = "http://api.profiles.example/fhir/StructureDefinition/Practitioner";
    public static final String DEFINITION_CONDITION = "http://api.profiles.example/fhir/StructureDefinition/Condition";
    public static final String DEFINITION_CARE_PLAN = "http://api.profiles.example/fhir/StructureDefinition/CarePlan";
    public static final String DEFINITION_MEDICATION_STATEMENT = "http://api.profiles.example/fhir/StructureDefinition/MedicationStatement";
    public static final String DEFINITION_MEDICATION_ADMINISTRATION = "http://api.profiles.example/fhir/StructureDefinition/MedicationAdministration";
    public static final String DEFINITION_FLAG = "http://api.profiles.example/fhir/StructureDefinition/Flag";
    public static final String DEFINITION_FAMILY_MEMBER_HISTORY = "http://api.profiles.example/fhir/StructureDefinition/FamilyMemberHistory";
    public static final String DEFINITION_PROCEDURE_REQUEST = "http://api.profiles.example/fhir/StructureDefinition/ProcedureRequest";
    public static final String DEFINITION_CARE_TEAM = "http://api.profiles.example/fhir/StructureDefinition/CareTeam";
    public static final String DEFINITION_RELATED_PERSON = "http://api.profiles.example/fhir/StructureDefinition/RelatedPerson";
    public static final String DEFINITION_CONSENT = "http://api.profiles.example/fhir/StructureDefinition/Consent";
    public static final String DEFINITION_COMPOSITION = "http://api.profiles.example/fhir/StructureDefinition/Composition";
    public static final String DEFINITION_C4_ELIGIBILITY_RESPONSE = "http://api.profiles.example/fhir/StructureDefinition/ChapterIVEligibilityResponse";
    public static final String DEFINITION_C4_ELIGIBILITY_REQUEST = "http://api.profiles.example/fhir/StructureDefinition/ChapterIVEligibilityRequest";

    /**
     * These constants are mapped in createFhirContext just like the first group, so the blank
     * lines between groups do not change their behaviour.
     */
    public static final String DEFINITION_CARE_PLAN_PREGNANCY = "http://api.profiles.example/fhir/StructureDefinition/CarePlanPregnancy";
    public static final String DEFINITION_EPISODE_OF_CARE = "http://api.profiles.example/fhir/StructureDefinition/EpisodeOfCare";
    public static final String DEFINITION_C4_CONSULT_RESPONSE = "http://api.profiles.example/fhir/StructureDefinition/ChapterIVConsultResponse";
    public static final String DEFINITION_QUESTIONNAIRE_RESPONSE = "http://api.profiles.example/fhir/StructureDefinition/QuestionnaireResponse";
    public static final String DEFINITION_SERVICE_REQUEST = "http://api.profiles.example/fhir/StructureDefinition/ServiceRequest";

    public static final String DEFINITION_ENCOUNTER = "http://api.profiles.example/fhir/StructureDefinition/Encounter";

    /**
     * A profile URL added here has no effect on parsing until a matching setDefaultTypeForProfile
     * call is added in createFhirContext.
     */
    public static final String DEFINITION_GOAL = "http://api.profiles.example/fhir/StructureDefinition/Goal";
    public static final String DEFINITION_ORGANIZATION = "http://api.profiles.example/fhir/StructureDefinition/Organization";

    /**
     * Returns a new FhirContext on every call with all profile-to-class mappings already
     * registered, so callers never see a half-configured context; callers that parse often should
     * keep and reuse the result rather than call this again.
     */
    public static FhirContext createFhirContext() {
        // The context is fixed to DSTU3, so every class registered below must be a DSTU3 resource
        // type or a subclass of one.
        FhirContext ctx = FhirContext.forDstu3();
        // Each registration works like a map entry keyed by URL. If a URL were registered twice,
        // the later class would replace the earlier one, so every URL in this list must stay
        // unique.
        ctx.setDefaultTypeForProfile(DEFINITION_PATIENT, Patient.class);
        // Blood group resources get their own profile URL and class, separate from the general
        // Observation mapping below, so both can be parsed side by side.
        ctx.setDefaultTypeForProfile(DEFINITION_BLOODGROUP, BloodGroupObservation.class);
        ctx.setDefaultTypeForProfile(DEFINITION_PROCEDURE, Procedure.class);
        ctx.setDefaultTypeForProfile(DEFINITION_IMMUNIZATION, Immunization.class);
        ctx.setDefaultTypeForProfile(DEFINITION_COVERAGE, Coverage.class);
        // The URL ends in NoteFlag but maps to Note, so resources declaring that profile are
        // parsed as Note and not as Flag.
        ctx.setDefaultTypeForProfile(DEFINITION_NOTE, Note.class);
        ctx.setDefaultTypeForProfile(DEFINITION_DIAGNOSTIC_REPORT, DiagnosticReport.class);
        ctx.setDefaultTypeForProfile(DEFINITION_OBSERVATION, Observation.class);
        ctx.setDefaultTypeForProfile(DEFINITION_ALLERGY_INTOLERANCE, AllergyIntolerance.class);
        ctx.setDefaultTypeForProfile(DEFINITION_DOCUMENT_REFERENCE, DocumentReference.class);
        ctx.setDefaultTypeForProfile(DEFINITION_PRACTITIONER, Practitioner.class);
        ctx.setDefaultTypeForProfile(DEFINITION_CONDITION, Condition.class);
        ctx.setDefaultTypeForProfile(DEFINITION_CARE_PLAN, CarePlan.class);
        ctx.setDefaultTypeForProfile(DEFINITION_MEDICATION_STATEMENT, MedicationStatement.class);
        ctx.setDefaultTypeForProfile(DEFINITION_MEDICATION_ADMINISTRATION, MedicationAdministration.class);
        ctx.setDefaultTypeForProfile(DEFINITION_FLAG, Flag.class);
        ctx.setDefaultTypeForProfile(DEFINITION_FAMILY_MEMBER_HISTORY, FamilyMemberHistory.class);
        ctx.setDefaultTypeForProfile(DEFINITION_PROCEDURE_REQUEST, ProcedureRequest.class);
        ctx.setDefaultTypeForProfile(DEFINITION_CARE_TEAM, CareTeam.class);
        ctx.setDefaultTypeForProfile(DEFINITION_RELATED_PERSON, RelatedPerson.class);
        ctx.setDefaultTypeForProfile(DEFINITION_CONSENT, Consent.class);
        ctx.setDefaultTypeForProfile(DEFINITION_COMPOSITION, Composition.class);
        // The three Chapter IV profiles, two here and one further down, each map to their own
        // class, so request and response bundles parse into distinct types.
        ctx.setDefaultTypeForProfile(DEFINITION_C4_ELIGIBILITY_RESPONSE, ChapterIVEligibilityResponse.class);
        ctx.setDefaultTypeForProfile(DEFINITION_C4_ELIGIBILITY_REQUEST, ChapterIVEligibilityRequest.class);
        ctx.setDefaultTypeForProfile(DEFINITION_CARE_PLAN_PREGNANCY, CarePlanPregnancy.class);
        ctx.setDefaultTypeForProfile(DEFINITION_EPISODE_OF_CARE, EpisodeOfCare.class);
        ctx.setDefaultTypeForProfile(DEFINITION_C4_CONSULT_RESPONSE, ChapterIVConsultResponse.class);
        ctx.setDefaultTypeForProfile(DEFINITION_QUESTIONNAIRE_RESPONSE, QuestionnaireResponse.class);
        ctx.setDefaultTypeForProfile(DEFINITION_SERVICE_REQUEST, ServiceRequest.class);
        ctx.setDefaultTypeForProfile(DEFINITION_ENCOUNTER, Encounter.class);
        ctx.setDefaultTypeForProfile(DEFINITION_GOAL, Goal.class);
        ctx.setDefaultTypeForProfile(DEFINITION_ORGANIZATION, Organization.class);

        // All mappings are in place before the context leaves this method, so parsing and
        // validation done with it see every custom type.
        return ctx;
    }
}
