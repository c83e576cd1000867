/*
 * Marker supertype for every resource that can sit in a bundle entry; it carries only Jackson's
 * polymorphic mapping. When JSON is read as BaseElement, the value of its resourceType property
 * picks the concrete class from the list below. That list mixes Bundle-prefixed wrappers with
 * Communication and the External types. Because the interface has no members, all behaviour lives
 * in the subtypes.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.external.ExternalOrganization;
import be.quaromex.services.medicalrecord.api.external.ExternalPractitioner;
import be.quaromex.services.medicalrecord.api.external.ExternalPractitionerRole;
import be.quaromex.services.medicalrecord.api.medical.Communication;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonSubTypes.Type;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeInfo.As;
import com.fasterxml.jackson.annotation.JsonTypeInfo.Id;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = Id.NAME,
              property = "resourceType",
              include = As.EXISTING_PROPERTY)
@JsonSubTypes({
  // Names are matched exactly against resourceType. A value not listed, such as "Patients", makes
  // Jackson fail with an invalid type id under its default settings, because no default
  // implementation is declared. Supporting a new resource type in bundles means adding a line
  // here.
  @Type(value = BundleAllergyIntolerance.class, name = "AllergyIntolerance"),
  @Type(value = BundleCarePlan.class, name = "CarePlan"),
  @Type(value = BundleCareTeam.class, name = "CareTeam"),
  @Type(value = Communication.class, name = "Communication"),
  @Type(value = BundleCondition.class, name = "Condition"),
  @Type(value = BundleConsent.class, name = "Consent"),
  @Type(value = BundleComposition.class, name = "Composition"),
  @Type(value = BundleDocument.class, name = "Document"),
  @Type(value = BundleEncounter.class, name = "Encounter"),
  @Type(value = ExternalOrganization.class, name = "ExternalOrganization"),
  @Type(value = ExternalPractitioner.class, name = "ExternalPractitioner"),
  @Type(value = ExternalPractitionerRole.class, name = "ExternalPractitionerRole"),
  @Type(value = BundleFlag.class, name = "Flag"),
  @Type(value = BundleGoal.class, name = "Goal"),
  @Type(value = BundleImmunization.class, name = "Immunization"),
  @Type(value = BundleLocation.class, name = "Location"),
  @Type(value = BundleMedication.class, name = "Medication"),
  @Type(value = BundleMedicationDispense.class, name = "MedicationDispense"),
  @Type(value = BundleMedicationRequest.class, name = "MedicationRequest"),
  @Type(value = BundleMedicationStatement.class, name = "MedicationStatement"),
  @Type(value = BundleMedicationStatementSuspension.class, name = "MedicationStatementSuspension"),
  @Type(value = BundleObservation.class, name = "Observation"),
  @Type(value = BundleOrganization.class, name = "Organization"),
  @Type(value = BundlePatient.class, name = "Patient"),
  @Type(value = BundlePractitionerRole.class, name = "PractitionerRole"),
  @Type(value = BundlePractitioner.class, name = "Practitioner"),
  @Type(value = BundleProcedure.class, name = "Procedure"),
  @Type(value = BundleRelatedPerson.class, name = "RelatedPerson"),
  @Type(value = BundleResult.class, name = "Result"),
  @Type(value = BundleServiceRequest.class, name = "ServiceRequest"),
  @Type(value = BundleSpecimen.class, name = "Specimen")

})
public interface BaseElement {

}
