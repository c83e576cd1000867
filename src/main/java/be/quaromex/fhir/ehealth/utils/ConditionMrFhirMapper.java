/*
 * Converts conditions between the medical-record model and FHIR R4 in both directions, handing
 * shared pieces (references, identifiers, meta, dates and coded values) to the injected
 * GeneralMrFhirMapper. toFhir builds a BeCondition field by field and copies each optional value
 * only when it is present, using the private get* helpers for repeating elements. toMr reads each
 * FHIR element, guarded by its has* check, into an InputCondition builder. Status and severity
 * codes go through paired switch methods, so a value written in one direction is read back by the
 * other. Unknown status codes throw, while unknown severities pass through unchanged.
 */
package be.quaromex.fhir.ehealth.utils;

import be.quaromex.fhir.ehealth.resources.BeCondition;
import be.quaromex.services.medicalrecord.api.datatype.ClinicalStatusType;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.VerificationStatusType;
import be.quaromex.services.medicalrecord.api.medical.Condition;
import be.quaromex.services.medicalrecord.api.medical.InputCondition;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.hl7.fhir.r4.model.Annotation;
import org.hl7.fhir.r4.model.CodeableConcept;
import org.springframework.stereotype.Component;

@Component
public class ConditionMrFhirMapper {

  /**
   * Code system that toFhir(ClinicalStatusType) stamps on every clinical status concept.
   */
  public static final String CLINICAL_STATUS_CODES_SYSTEM =
      "http://terminology.hl7.org/CodeSystem/condition-clinical";
  /**
   * Code system that toFhir(VerificationStatusType) stamps on every verification status concept.
   */
  public static final String VERIFICATION_STATUS_SYSTEM =
      "http://terminology.hl7.org/CodeSystem/condition-ver-status";
  /**
   * System that enhanceCategory assigns to every problem-list-item category coding, replacing any
   * system it had.
   */
  public static final String CONDITION_CATEGORY_SYSTEM =
      "http://terminology.hl7.org/CodeSystem/condition-category";

  private final GeneralMrFhirMapper fhirMapper;

  public ConditionMrFhirMapper(final GeneralMrFhirMapper fhirMapper) {
    this.fhirMapper = fhirMapper;
  }

  /**
   * Each element is mapped on its own, and an absent Optional leaves that FHIR element unset.
   * Identifier, body site, stage, evidence and code are always assigned from their helpers,
   * possibly as an empty list or null.
   */
  public BeCondition toFhir(final Condition mrCondition) {
    BeCondition fhirCondition = new BeCondition();

    mrCondition.getResourceId()
        .ifPresent(it -> fhirCondition.setId(it.toString()));

    mrCondition.getAuthor()
        .ifPresent(it -> fhirCondition.setRecorder(fhirMapper.toFhir(it)));

    // The stored registration date is placed in the JVM default time zone, so the recorded date
    // depends on the server's zone setting.
    mrCondition.getRegistrationDate()
        .ifPresent(it -> fhirCondition.setRecordedDate(it.toDateWithZoneId(ZoneId.systemDefault())));

    mrCondition.getPatientResourceId()
        .ifPresent(it -> fhirCondition.setSubject(fhirMapper.toFhir(it, "Patient")));

    // Meta is written only when an update timestamp exists, and the version travels with it, so a
    // version without an update time is not exported.
    mrCondition.getUpdatedOn()
        .ifPresent(it -> fhirCondition.setMeta(fhirMapper.toFhirMeta(it,
            "http://hl7.org/fhir/StructureDefinition/Condition", mrCondition.getVersion())));

    fhirCondition.setIdentifier(fhirMapper.toFhir(mrCondition.getIdentifier()));

    mrCondition.getClinicalStatus().ifPresent(it -> fhirCondition.setClinicalStatus(toFhir(it)));

    mrCondition.getVerificationStatus().ifPresent((it -> fhirCondition.setVerificationStatus(toFhir(it))));

    // Category codings are first adjusted by enhanceCategory and then wrapped in one
    // CodeableConcept with no text, so several codings end up in a single category entry.
    mrCondition.getCategory()
        .map(this::enhanceCategory)
        .ifPresent(it -> fhirCondition.setCategory(List.of(fhirMapper.toFhirCodeableConcept(it, null))));

    mrCondition.getSeverity().ifPresent(it -> fhirCondition.setSeverity(mrConditionSeverityToFhir(it)));

    fhirCondition.setBodySite(getFhirBodySite(mrCondition));

    mrCondition.getOnsetDate().ifPresent(it -> fhirCondition.setOnset(fhirMapper.toFhir(it)));

    mrCondition.getAbatementDate().ifPresent(it -> fhirCondition.setAbatement(fhirMapper.toFhir(it)));

    // The stage and evidence helpers return an empty list rather than null when there is nothing
    // to export.
    fhirCondition.setStage(getFhirStage(mrCondition));

    fhirCondition.setEvidence(getFhirEvidence(mrCondition));

    fhirCondition.setCode(getFhirCode(mrCondition));

    // Only one annotation is produced from the single note string, and toMr likewise reads only
    // the first note.
    mrCondition.getNote().ifPresent(text -> {
      Annotation annotation = new Annotation();
      annotation.setText(text);
      fhirCondition.setNote(List.of(annotation));
    });

    return fhirCondition;
  }

  /**
   * Elements the builder has no field for are dropped, and only the first entry is read for stage,
   * evidence and note.
   */
  public Condition toMr(final org.hl7.fhir.r4.model.Condition fhirCondition) {
    InputCondition.Builder builder = InputCondition.builder();
    fhirMapper.getVersionNumber(fhirCondition.getMeta())
        .ifPresent(builder::version);

    // getMeta() is called here without a hasMeta check, and HAPI returns an empty Meta in that
    // case, which gives an empty Optional. The value is replaced further down when meta carries
    // lastUpdated, because the later builder call wins.
    builder.updatedOn(Optional.ofNullable(fhirCondition.getMeta()
        .getLastUpdated())
        .map(Date::toInstant));

    // Collects identifiers by system. The FHIR resource id goes in under the fixed key
    // fhir-identifier before toMrIdentifiers adds the resource's own identifiers to the same map,
    // and the map reaches the builder only at the end.
    Map<String, Set<IdentifierTypeVO>> identifier = new HashMap<>();
    if (fhirCondition.hasId()) {
      IdentifierTypeVO identifierType = new IdentifierTypeVO();
      identifierType.setSystem("fhir-identifier");
      identifierType.setValue(fhirCondition.getId());
      identifier.put("fhir-identifier", Set.of(identifierType));
    }

    if (fhirCondition.hasRecorder()) {
      builder.author(fhirMapper.toMrCareProviderReference(fhirCondition.getRecorder()));
    }

    if (fhirCondition.hasRecordedDate()) {
      builder.registrationDate(fhirMapper.toMr(fhirCondition.getRecordedDate()));
    }

    // Only take over subject references that end in a UUID
    if (fhirCondition.hasSubject()
        && fhirCondition.getSubject().hasReference()
        && fhirCondition.getSubject().getReference().matches(".+\\b[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}\\b")) {
      // For example, a reference made of Patient/ followed by a 36-character hyphenated hex id
      // passes, while Patient/42 does not and leaves the patient id unset. Because matches()
      // covers the whole string, the UUID must be the last segment.
      builder.patientResourceId(fhirMapper.toMrCareProviderReference(fhirCondition.getSubject()).getReference());
    }

    if (fhirCondition.hasMeta() && fhirCondition.getMeta().hasLastUpdated()) {
      builder.updatedOn(fhirMapper.toMrMeta(fhirCondition.getMeta()));
    }

    if (fhirCondition.hasIdentifier()) {
      fhirMapper.toMrIdentifiers(fhirCondition.getIdentifier(), identifier);
    }

    // A code outside the six known clinical statuses makes toMrClinicalStatusType throw, which
    // fails the whole mapping.
    if (fhirCondition.hasClinicalStatus()) {
      builder.clinicalStatus(toMrClinicalStatusType(fhirCondition.getClinicalStatus()));
    }

    if (fhirCondition.hasVerificationStatus()) {
      builder.verificationStatus(toMrVerificationStatusType(fhirCondition.getVerificationStatus()));
    }

    if (fhirCondition.hasCategory()) {
      builder.category(fhirMapper.toMrCodingType(fhirCondition.getCategory()));
    }

    if (fhirCondition.hasSeverity()) {
      builder.severity(toMrSeverity(fhirCondition.getSeverity()));
    }

    // Codings from all body-site concepts are merged into one list, but the free text comes from
    // the first concept only.
    if (fhirCondition.hasBodySite()) {
      builder.bodySite(toMrBodySite(fhirCondition.getBodySite()));
      builder.bodySiteText(fhirCondition.getBodySite()
          .get(0)
          .getText());
    }

    if (fhirCondition.hasOnset()) {
      builder.onsetDate(fhirMapper.toMrDateTimeType(fhirCondition.getOnset()));
    }

    if (fhirCondition.hasAbatement()) {
      builder.abatementDate(fhirMapper.toMrDateTimeType(fhirCondition.getAbatement()));
    }

    // Only the code of the first coding of the first stage summary is kept, and a first stage whose
    // summary has no codings is skipped.
    if (fhirCondition.hasStage()
        && fhirCondition.getStage().get(0).getSummary().hasCoding()) {
      builder.stageCodeText(fhirCondition.getStage()
          .get(0)
          .getSummary()
          .getCoding()
          .get(0)
          .getCode());
    }

    // Only the first coding of the first code of the first evidence entry is read, so any further
    // evidence is dropped.
    if (fhirCondition.hasEvidence()
        && fhirCondition.getEvidence().get(0).hasCode()
        && fhirCondition.getEvidence().get(0).getCode().get(0).hasCoding()) {
      builder.evidenceText(fhirCondition.getEvidence()
          .get(0)
          .getCode()
          .get(0)
          .getCoding()
          .get(0)
          .getCode());
    }

    // Each coding of the code concept is converted separately, and the concept text is kept
    // alongside it in codeText.
    if (fhirCondition.hasCode()) {
      builder.code(fhirCondition.getCode().getCoding().stream()
          .map(fhirMapper::toMrCodingType)
          .toList());
      builder.codeText(fhirCondition.getCode().getText());
    }

    if (fhirCondition.hasNote()) {
      builder.note(fhirCondition.getNote().get(0).getText());
    }

    builder.identifier(identifier);

    return builder.build();
  }

  /**
   * Changes the matching CodingTypeVO objects in place through peek, so after toFhir the caller's
   * category list also carries the new system and display. For example, a coding with code
   * problem-list-item and no system leaves with CONDITION_CATEGORY_SYSTEM and display Problem List
   * Item, while other codes pass through unchanged.
   */
  private List<CodingTypeVO> enhanceCategory(final List<CodingTypeVO> list) {
    return list.stream()
        .peek(codingTypeVO -> {
          // Set system and display for the problem-list-item category
          if ("problem-list-item".equals(codingTypeVO.getCode().orElse(null))) {
            codingTypeVO.setSystem(CONDITION_CATEGORY_SYSTEM);
            codingTypeVO.setDisplay("Problem List Item");
          }
        })
        .toList();
  }

  /**
   * Returns null rather than an empty concept when there is no code, which leaves the FHIR code
   * element unset.
   */
  private CodeableConcept getFhirCode(final Condition mrCondition) {
    if (mrCondition.getCode().isEmpty()) {
      return null;
    }
    return fhirMapper.toFhirCodeableConcept(mrCondition.getCode().get(), mrCondition.getCodeText());
  }

  /**
   * Wraps the single evidence text in one evidence component that holds one concept.
   */
  private List<org.hl7.fhir.r4.model.Condition.ConditionEvidenceComponent> getFhirEvidence(final Condition mrCondition) {
    if (mrCondition.getEvidenceText().isEmpty()) {
      return new ArrayList<>();
    }

    org.hl7.fhir.r4.model.Condition.ConditionEvidenceComponent evidenceComponent =
        new org.hl7.fhir.r4.model.Condition.ConditionEvidenceComponent();
    evidenceComponent.setCode(
        List.of(fhirMapper.toFhirCodeableConcept(mrCondition.getEvidenceText().get())));

    return List.of(evidenceComponent);
  }

  private List<org.hl7.fhir.r4.model.Condition.ConditionStageComponent> getFhirStage(final Condition mrCondition) {
    if (mrCondition.getStageCodeText().isEmpty()) {
      return new ArrayList<>();
    }

    org.hl7.fhir.r4.model.Condition.ConditionStageComponent stageComponent =
        new org.hl7.fhir.r4.model.Condition.ConditionStageComponent();
    stageComponent.setSummary(
        fhirMapper.toFhirCodeableConcept(mrCondition.getStageCodeText().get()));

    return List.of(stageComponent);
  }

  /**
   * A body site is exported when either codings or text exist. The missing half becomes an empty
   * list or an empty string, and both go into a single CodeableConcept.
   */
  private List<CodeableConcept> getFhirBodySite(final Condition mrCondition) {
    if (mrCondition.getBodySite().isEmpty()
        && mrCondition.getBodySiteText().isEmpty()) {
      return new ArrayList<>();
    }

    List<CodingTypeVO> codingTypes = mrCondition.getBodySite().orElse(new ArrayList<>());
    String codeText = mrCondition.getBodySiteText().orElse("");

    CodeableConcept codeableConcept = fhirMapper.toFhirCodeableConcept(codingTypes, codeText);

    return List.of(codeableConcept);
  }

  private List<CodingTypeVO> toMrBodySite(final List<CodeableConcept> bodySite) {
    return bodySite
        .stream()
        .flatMap(c -> c.getCoding().stream())
        .map(fhirMapper::toMrCodingType)
        .toList();
  }

  /**
   * Each constant maps to the lowercase code that toMrClinicalStatusType maps back, so the two
   * switches must be edited together.
   */
  CodeableConcept toFhir(final ClinicalStatusType clinicalStatusType) {
    String statusCode;
    switch (clinicalStatusType) {
      case ACTIVE -> statusCode = "active";
      case INACTIVE -> statusCode = "inactive";
      case REMISSION -> statusCode = "remission";
      case RESOLVED -> statusCode = "resolved";
      case RECURRENCE -> statusCode = "recurrence";
      case RELAPSE -> statusCode = "relapse";
      default -> throw new IncompatibleClassChangeError();
    }

    return fhirMapper.toFhirCodeableConcept(statusCode, CLINICAL_STATUS_CODES_SYSTEM);
  }

  /**
   * Reads only the first coding. A code outside the six handled values throws
   * IllegalArgumentException, and a null code makes the string switch throw NullPointerException.
   */
  public ClinicalStatusType toMrClinicalStatusType(final CodeableConcept clinicalStatus) {
    final ClinicalStatusType type;
    String code = clinicalStatus.getCodingFirstRep().getCode();
    switch (code) {
      case "active" -> type = ClinicalStatusType.ACTIVE;
      case "inactive" -> type = ClinicalStatusType.INACTIVE;
      case "remission" -> type = ClinicalStatusType.REMISSION;
      case "resolved" -> type = ClinicalStatusType.RESOLVED;
      case "recurrence" -> type = ClinicalStatusType.RECURRENCE;
      case "relapse" -> type = ClinicalStatusType.RELAPSE;
      default -> throw new IllegalArgumentException("Unknown clinical status: " + code);
    }
    return type;
  }

  /**
   * ENTERED_IN_ERROR becomes the hyphenated code entered-in-error, and every other constant is
   * simply lowercased. This matches toMrVerificationStatusType.
   */
  CodeableConcept toFhir(final VerificationStatusType verificationStatusType) {
    String statusCode;
    switch (verificationStatusType) {
      case UNCONFIRMED -> statusCode = "unconfirmed";
      case PROVISIONAL -> statusCode = "provisional";
      case DIFFERENTIAL -> statusCode = "differential";
      case CONFIRMED -> statusCode = "confirmed";
      case REFUTED -> statusCode = "refuted";
      case ENTERED_IN_ERROR -> statusCode = "entered-in-error";
      default -> throw new IncompatibleClassChangeError();
    }

    return fhirMapper.toFhirCodeableConcept(statusCode, VERIFICATION_STATUS_SYSTEM);
  }

  /**
   * Mirrors the verification toFhir switch and reads only the first coding. Unknown codes throw
   * IllegalArgumentException naming the code.
   */
  public VerificationStatusType toMrVerificationStatusType(final CodeableConcept verificationStatus) {
    final VerificationStatusType type;
    String code = verificationStatus.getCodingFirstRep().getCode();
    switch (code) {
      case "unconfirmed" -> type = VerificationStatusType.UNCONFIRMED;
      case "provisional" -> type = VerificationStatusType.PROVISIONAL;
      case "differential" -> type = VerificationStatusType.DIFFERENTIAL;
      case "confirmed" -> type = VerificationStatusType.CONFIRMED;
      case "refuted" -> type = VerificationStatusType.REFUTED;
      case "entered-in-error" -> type = VerificationStatusType.ENTERED_IN_ERROR;
      default -> throw new IllegalArgumentException("Unknown verification status: " + code);
    }
    return type;
  }

  /**
   * The three severity names get fixed coded concepts with a display. Any other string becomes the
   * code itself in a separate system, so it survives a round trip. For example, MILD exports with
   * its fixed code and display Mild, while an unlisted value such as CRITICAL exports as code
   * CRITICAL.
   */
  CodeableConcept mrConditionSeverityToFhir(final String severity) {
    return switch (severity) {
      case "SEVERE" -> fhirMapper.toFhirCodeableConcept("24484000", "snomedct", "Severe");
      case "MILD" -> fhirMapper.toFhirCodeableConcept("255604002", "snomedct", "Mild");
      case "MODERATE" -> fhirMapper.toFhirCodeableConcept("6736007", "snomedct", "Moderate");
      default -> fhirMapper.toFhirCodeableConcept(severity,
          "https://www.corilus.be/standards/medicalrecord/CodeSystem/condition-severity");
    };
  }

  /**
   * Reverses mrConditionSeverityToFhir using only the first coding and ignoring its system. An
   * unmatched code is returned as is, so CRITICAL comes back as CRITICAL, and an empty coding list
   * makes get(0) throw.
   */
  private String toMrSeverity(final CodeableConcept severity) {
    return switch (severity.getCoding().get(0).getCode()) {
      case "24484000" -> "SEVERE";
      case "255604002" -> "MILD";
      case "6736007" -> "MODERATE";
      default -> severity.getCoding().get(0).getCode();
    };
  }
}
