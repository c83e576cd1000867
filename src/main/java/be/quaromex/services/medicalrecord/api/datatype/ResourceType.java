/*
 * Maps each supported resource kind to its external type name and resolves names back to
 * constants. A static map serves exact, case-sensitive lookups through existsType and ofType.
 * fromType, which Jackson uses when reading JSON, scans all constants and accepts either form of
 * the name in any case. Jackson writes a constant out as its type name.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public enum ResourceType {

  ALLERGY_INTOLERANCE("AllergyIntolerance"),
  CARE_PROVIDER("CareProvider"),
  CARE_TEAM("CareTeam"),
  CARE_PLAN("CarePlan"),
  COMMUNICATION("Communication"),
  COMPOSITION("Composition"),
  CONDITION("Condition"),
  CONSENT("Consent"),
  DIAGNOSTIC_REPORT("DiagnosticReport"),
  DOCUMENT("Document"),
  ENCOUNTER("Encounter"),
  EXTERNAL_ORGANIZATION("ExternalOrganization"),
  EXTERNAL_PRACTITIONER("ExternalPractitioner"),
  EXTERNAL_PRACTITIONER_ROLE("ExternalPractitionerRole"),
  FAMILY_MEMBER_HISTORY("FamilyMemberHistory"),
  FLAG("Flag"),
  GOAL("Goal"),
  IMMUNIZATION("Immunization"),
  RESULT("Result"),
  LOCATION("Location"),
  MEDICATION("Medication"),
  MEDICATION_DISPENSE("MedicationDispense"),
  MEDICATION_REQUEST("MedicationRequest"),
  MEDICATION_STATEMENT("MedicationStatement"),
  MEDICATION_STATEMENT_SUSPENSION("MedicationStatementSuspension"),
  OBSERVATION("Observation"),

  ORGANIZATION("Organization"),

  PATIENT("Patient"),

  PRACTITIONER("Practitioner"),

  PRACTITIONER_ROLE("PractitionerRole"),
  PROCEDURE("Procedure"),
  QUESTIONNAIRE_RESPONSE("QuestionnaireResponse"),
  RELATED_PERSON("RelatedPerson"),
  SERVICE_REQUEST("ServiceRequest"),
  SPECIMEN("Specimen");

  private final String type;
  /**
   * Filled by the static block below, which runs after all constants exist, so the map holds one
   * entry per constant keyed by type name.
   */
  private static final Map<String, ResourceType> TYPE_MAP = new HashMap<>();

  static {
    for(final ResourceType e : values()) {
      TYPE_MAP.put(e.type, e);
    }
  }

  ResourceType(final String type) {
    this.type = type;
  }

  public static boolean existsType(final String type) {
    return TYPE_MAP.containsKey(type);
  }

  /**
   * Exact match only: "Patient" gives PATIENT, while "patient" or null finds no entry and throws
   * IllegalArgumentException.
   */
  public static ResourceType ofType(final String type) {
    return Optional.ofNullable(TYPE_MAP.get(type))
        .orElseThrow(() -> new IllegalArgumentException("Unsupported resource type " + type));
  }

  @JsonValue
  public String getType() {
    return type;
  }

  /**
   * Compares ignoring case against both the constant name and the type name, so "CARE_PLAN",
   * "careplan" and "CarePlan" all give CARE_PLAN. A null or unknown id throws
   * IllegalArgumentException after the full scan.
   */
  @JsonCreator
  public static ResourceType fromType(final String id) {
    for(final ResourceType value : values()) {
      if(value.name().equalsIgnoreCase(id) || value.getType().equalsIgnoreCase(id)) {
        return value;
      }
    }
    throw new IllegalArgumentException("Could not match " + id);
  }
}
