package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.BaseModel;
import be.quaromex.services.medicalrecord.api.CareProviderReferenceType;
import be.quaromex.services.medicalrecord.api.PatientIdentifiableResource;
import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithReferenceType;
import be.quaromex.services.medicalrecord.api.datatype.AnnotationTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ConfidentialityType;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.DomainReferenceType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ReferenceTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.Specialization;
import be.quaromex.services.medicalrecord.api.medical.MedicationStatementSuspension;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import org.immutables.value.Generated;

@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "BundleMedicationStatementSuspension", generator = "Immutables")
public final class InputBundleMedicationStatementSuspension
    implements BundleMedicationStatementSuspension {
  private final Integer version;
  private final UUID resourceId;
  private final Instant createdOn;
  private final String createdBy;
  private final Instant updatedOn;
  private final String updatedBy;
  private final Optional<List<BaseElement>> contained;
  private final UUID patientResourceId;
  private final Map<String, List<ReferenceTypeVO>> reference;
  private final CareProviderReferenceType author;
  private final CareProviderReferenceType owner;
  private final ConfidentialityType confidentiality;
  private final String authorRole;
  private final Specialization authorSpecialization;
  private final DateTimeType registrationDate;
  private final String language;
  private final String description;
  private final String note;
  private final Boolean active;
  private final AnnotationTypeVO noteAnnotation;
  private final Optional<String> apiVersion;
  private final DateTimeType decisionDate;
  private final DomainReferenceType decisionTaker;
  private final DateTimeType suspensionDate;
  private final DateTimeType restartDate;
  private final String reason;
  private final List<ExtensionTypeVO> extension;
  private final String resourceType;
  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;

  private InputBundleMedicationStatementSuspension(InputBundleMedicationStatementSuspension.Builder builder) {
    this.version = builder.version;
    this.resourceId = builder.resourceId;
    this.createdOn = builder.createdOn;
    this.createdBy = builder.createdBy;
    this.updatedOn = builder.updatedOn;
    this.updatedBy = builder.updatedBy;
    this.patientResourceId = builder.patientResourceId;
    this.reference = builder.reference;
    this.author = builder.author;
    this.owner = builder.owner;
    this.confidentiality = builder.confidentiality;
    this.authorRole = builder.authorRole;
    this.authorSpecialization = builder.authorSpecialization;
    this.registrationDate = builder.registrationDate;
    this.language = builder.language;
    this.description = builder.description;
    this.note = builder.note;
    this.active = builder.active;
    this.noteAnnotation = builder.noteAnnotation;
    this.decisionDate = builder.decisionDate;
    this.decisionTaker = builder.decisionTaker;
    this.suspensionDate = builder.suspensionDate;
    this.restartDate = builder.restartDate;
    this.reason = builder.reason;
    this.extension = builder.extension;
    if (builder.containedIsSet()) {
      initShim.contained(builder.contained);
    }
    if (builder.apiVersionIsSet()) {
      initShim.apiVersion(builder.apiVersion);
    }
    if (builder.resourceTypeIsSet()) {
      initShim.resourceType(builder.resourceType);
    }
    this.contained = initShim.getContained();
    this.apiVersion = initShim.getApiVersion();
    this.resourceType = initShim.getResourceType();
    this.initShim = null;
  }

  private InputBundleMedicationStatementSuspension(
      Integer version,
      UUID resourceId,
      Instant createdOn,
      String createdBy,
      Instant updatedOn,
      String updatedBy,
      Optional<List<BaseElement>> contained,
      UUID patientResourceId,
      Map<String, List<ReferenceTypeVO>> reference,
      CareProviderReferenceType author,
      CareProviderReferenceType owner,
      ConfidentialityType confidentiality,
      String authorRole,
      Specialization authorSpecialization,
      DateTimeType registrationDate,
      String language,
      String description,
      String note,
      Boolean active,
      AnnotationTypeVO noteAnnotation,
      Optional<String> apiVersion,
      DateTimeType decisionDate,
      DomainReferenceType decisionTaker,
      DateTimeType suspensionDate,
      DateTimeType restartDate,
      String reason,
      List<ExtensionTypeVO> extension,
      String resourceType) {
    this.version = version;
    this.resourceId = resourceId;
    this.createdOn = createdOn;
    this.createdBy = createdBy;
    this.updatedOn = updatedOn;
    this.updatedBy = updatedBy;
    this.contained = contained;
    this.patientResourceId = patientResourceId;
    this.reference = reference;
    this.author = author;
    this.owner = owner;
    this.confidentiality = confidentiality;
    this.authorRole = authorRole;
    this.authorSpecialization = authorSpecialization;
    this.registrationDate = registrationDate;
    this.language = language;
    this.description = description;
    this.note = note;
    this.active = active;
    this.noteAnnotation = noteAnnotation;
    this.apiVersion = apiVersion;
    this.decisionDate = decisionDate;
    this.decisionTaker = decisionTaker;
    this.suspensionDate = suspensionDate;
    this.restartDate = restartDate;
    this.reason = reason;
    this.extension = extension;
    this.resourceType = resourceType;
    this.initShim = null;
  }

  private transient volatile InitShim initShim = new InitShim();

  @Generated(from = "BundleMedicationStatementSuspension", generator = "Immutables")
  private final class InitShim {
    private byte containedBuildStage = STAGE_UNINITIALIZED;
    private Optional<List<BaseElement>> contained;

    Optional<List<BaseElement>> getContained() {
      if (containedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (containedBuildStage == STAGE_UNINITIALIZED) {
        containedBuildStage = STAGE_INITIALIZING;
        this.contained = InputBundleMedicationStatementSuspension.this.getContainedInitialize();
        containedBuildStage = STAGE_INITIALIZED;
      }
      return this.contained;
    }

    void contained(Optional<List<BaseElement>> contained) {
      this.contained = contained;
      containedBuildStage = STAGE_INITIALIZED;
    }

    private byte apiVersionBuildStage = STAGE_UNINITIALIZED;
    private Optional<String> apiVersion;

    Optional<String> getApiVersion() {
      if (apiVersionBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (apiVersionBuildStage == STAGE_UNINITIALIZED) {
        apiVersionBuildStage = STAGE_INITIALIZING;
        this.apiVersion = InputBundleMedicationStatementSuspension.this.getApiVersionInitialize();
        apiVersionBuildStage = STAGE_INITIALIZED;
      }
      return this.apiVersion;
    }

    void apiVersion(Optional<String> apiVersion) {
      this.apiVersion = apiVersion;
      apiVersionBuildStage = STAGE_INITIALIZED;
    }

    private byte resourceTypeBuildStage = STAGE_UNINITIALIZED;
    private String resourceType;

    String getResourceType() {
      if (resourceTypeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (resourceTypeBuildStage == STAGE_UNINITIALIZED) {
        resourceTypeBuildStage = STAGE_INITIALIZING;
        this.resourceType = InputBundleMedicationStatementSuspension.this.getResourceTypeInitialize();
        resourceTypeBuildStage = STAGE_INITIALIZED;
      }
      return this.resourceType;
    }

    void resourceType(String resourceType) {
      this.resourceType = resourceType;
      resourceTypeBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (containedBuildStage == STAGE_INITIALIZING) attributes.add("contained");
      if (apiVersionBuildStage == STAGE_INITIALIZING) attributes.add("apiVersion");
      if (resourceTypeBuildStage == STAGE_INITIALIZING) attributes.add("resourceType");
      return "Cannot build BundleMedicationStatementSuspension, attribute initializers form cycle " + attributes;
    }
  }

  private Optional<List<BaseElement>> getContainedInitialize() {
    return BundleMedicationStatementSuspension.super.getContained();
  }

  private Optional<String> getApiVersionInitialize() {
    return BundleMedicationStatementSuspension.super.getApiVersion();
  }

  private String getResourceTypeInitialize() {
    return BundleMedicationStatementSuspension.super.getResourceType();
  }

  /**
   * version number of data model
   */
  @JsonProperty("version")
  @Override
  public Integer getVersion() {
    return version;
  }

  /**
   * 	Unique identifier of the resource
   */
  @JsonProperty("resourceId")
  @Override
  public Optional<UUID> getResourceId() {
    return Optional.ofNullable(resourceId);
  }

  /**
   * Timestamp of creation of the item
   */
  @JsonProperty("createdOn")
  @Override
  public Optional<Instant> getCreatedOn() {
    return Optional.ofNullable(createdOn);
  }

  /**
   * Name or id of the creator of the item
   */
  @JsonProperty("createdBy")
  @Override
  public Optional<String> getCreatedBy() {
    return Optional.ofNullable(createdBy);
  }

  /**
   * Timestamp of last change to the item
   */
  @JsonProperty("updatedOn")
  @Override
  public Optional<Instant> getUpdatedOn() {
    return Optional.ofNullable(updatedOn);
  }

  /**
   * Name or id of the last updater of the item
   */
  @JsonProperty("updatedBy")
  @Override
  public Optional<String> getUpdatedBy() {
    return Optional.ofNullable(updatedBy);
  }

  /**
   * 	JSON IDs that are references to objects
   */
  @JsonProperty("contained")
  @Override
  public Optional<List<BaseElement>> getContained() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getContained()
        : this.contained;
  }

  /**
   * 	Unique identifier of the resource
   */
  @JsonProperty("patientResourceId")
  @Override
  public Optional<UUID> getPatientResourceId() {
    return Optional.ofNullable(patientResourceId);
  }

  /**
   * Resource id with type
   */
  @JsonProperty("reference")
  @Override
  public Optional<Map<String, List<ReferenceTypeVO>>> getReference() {
    return Optional.ofNullable(reference);
  }

  /**
   * 	Care provider details
   */
  @JsonProperty("author")
  @Override
  public Optional<CareProviderReferenceType> getAuthor() {
    return Optional.ofNullable(author);
  }

  /**
   * 	Care provider details
   */
  @JsonProperty("owner")
  @Override
  public Optional<CareProviderReferenceType> getOwner() {
    return Optional.ofNullable(owner);
  }

  /**
   * 	Obligations of caution that will apply to this representation, according to MIM Security & Controlmodule
   */
  @JsonProperty("confidentiality")
  @Override
  public Optional<ConfidentialityType> getConfidentiality() {
    return Optional.ofNullable(confidentiality);
  }

  /**
   * 	Role of the author (patient/caretaker/nurse/hcp/etc)
   */
  @JsonProperty("authorRole")
  @Override
  public Optional<String> getAuthorRole() {
    return Optional.ofNullable(authorRole);
  }

  /**
   * Author specialty
   */
  @JsonProperty("authorSpecialization")
  @Override
  public Optional<Specialization> getAuthorSpecialization() {
    return Optional.ofNullable(authorSpecialization);
  }

  /**
   * 	Date and time the item was recorded in the system
   */
  @JsonProperty("registrationDate")
  @Override
  public Optional<DateTimeType> getRegistrationDate() {
    return Optional.ofNullable(registrationDate);
  }

  /**
   * 	Identifies the language of the item being described
   */
  @JsonProperty("language")
  @Override
  public Optional<String> getLanguage() {
    return Optional.ofNullable(language);
  }

  /**
   * Describes the record type and indication of use
   */
  @JsonProperty("description")
  @Override
  public Optional<String> getDescription() {
    return Optional.ofNullable(description);
  }

  /**
   * Description of the medication statement
   */
  @JsonProperty("note")
  @Override
  public Optional<String> getNote() {
    return Optional.ofNullable(note);
  }

  /**
   * active or cancelled
   */
  @JsonProperty("active")
  @Override
  public Optional<Boolean> getActive() {
    return Optional.ofNullable(active);
  }

  /**
   * Free text mandatory comment 
   */
  @JsonProperty("noteAnnotation")
  @Override
  public Optional<AnnotationTypeVO> getNoteAnnotation() {
    return Optional.ofNullable(noteAnnotation);
  }

  /**
   * version number of fhir api
   */
  @JsonProperty("apiVersion")
  @Override
  public Optional<String> getApiVersion() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getApiVersion()
        : this.apiVersion;
  }

  /**
   * Date of the decision to suspend the medication
   */
  @JsonProperty("decisionDate")
  @Override
  public DateTimeType getDecisionDate() {
    return decisionDate;
  }

  /**
   * Doctor who made the decision to suspend the patient
   */
  @JsonProperty("decisionTaker")
  @Override
  public DomainReferenceType getDecisionTaker() {
    return decisionTaker;
  }

  /**
   * Date of the suspension.
   */
  @JsonProperty("suspensionDate")
  @Override
  public DateTimeType getSuspensionDate() {
    return suspensionDate;
  }

  /**
   * Date of resuming medication
   */
  @JsonProperty("restartDate")
  @Override
  public Optional<DateTimeType> getRestartDate() {
    return Optional.ofNullable(restartDate);
  }

  /**
   * Reason for suspension
   */
  @JsonProperty("reason")
  @Override
  public Optional<String> getReason() {
    return Optional.ofNullable(reason);
  }

  /**
   * external ids
   */
  @JsonProperty("extension")
  @Override
  public Optional<List<ExtensionTypeVO>> getExtension() {
    return Optional.ofNullable(extension);
  }

  /**
   * Default Resource Type
   */
  @JsonProperty("resourceType")
  @Override
  public String getResourceType() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getResourceType()
        : this.resourceType;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getVersion() version} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for version
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withVersion(Integer value) {
    if (Objects.equals(this.version, value)) return this;
    return new InputBundleMedicationStatementSuspension(
        value,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getResourceId() resourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resourceId
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withResourceId(UUID value) {
    UUID newValue = Objects.requireNonNull(value, "resourceId");
    if (this.resourceId == newValue) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        newValue,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getResourceId() resourceId} attribute.
   * A shallow reference equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for resourceId
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withResourceId(Optional<? extends UUID> optional) {
    UUID value = optional.orElse(null);
    if (this.resourceId == value) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        value,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getCreatedOn() createdOn} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for createdOn
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withCreatedOn(Instant value) {
    Instant newValue = Objects.requireNonNull(value, "createdOn");
    if (this.createdOn == newValue) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        newValue,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getCreatedOn() createdOn} attribute.
   * A shallow reference equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for createdOn
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withCreatedOn(Optional<? extends Instant> optional) {
    Instant value = optional.orElse(null);
    if (this.createdOn == value) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        value,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getCreatedBy() createdBy} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for createdBy
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withCreatedBy(String value) {
    String newValue = Objects.requireNonNull(value, "createdBy");
    if (Objects.equals(this.createdBy, newValue)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        newValue,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getCreatedBy() createdBy} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for createdBy
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withCreatedBy(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.createdBy, value)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        value,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getUpdatedOn() updatedOn} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for updatedOn
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withUpdatedOn(Instant value) {
    Instant newValue = Objects.requireNonNull(value, "updatedOn");
    if (this.updatedOn == newValue) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        newValue,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getUpdatedOn() updatedOn} attribute.
   * A shallow reference equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for updatedOn
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withUpdatedOn(Optional<? extends Instant> optional) {
    Instant value = optional.orElse(null);
    if (this.updatedOn == value) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        value,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getUpdatedBy() updatedBy} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for updatedBy
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withUpdatedBy(String value) {
    String newValue = Objects.requireNonNull(value, "updatedBy");
    if (Objects.equals(this.updatedBy, newValue)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        newValue,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getUpdatedBy() updatedBy} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for updatedBy
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withUpdatedBy(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.updatedBy, value)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        value,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getContained() contained} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for contained
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withContained(Optional<List<BaseElement>> value) {
    Optional<List<BaseElement>> newValue = value;
    if (this.contained.equals(newValue)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        newValue,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getPatientResourceId() patientResourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for patientResourceId
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withPatientResourceId(UUID value) {
    UUID newValue = Objects.requireNonNull(value, "patientResourceId");
    if (this.patientResourceId == newValue) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        newValue,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getPatientResourceId() patientResourceId} attribute.
   * A shallow reference equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for patientResourceId
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withPatientResourceId(Optional<? extends UUID> optional) {
    UUID value = optional.orElse(null);
    if (this.patientResourceId == value) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        value,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getReference() reference} map.
   * A shallow reference equality check is used on map value to prevent copying of the same value by returning {@code this}.
   * @param value The value for reference map
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withReference(Map<String, List<ReferenceTypeVO>> value) {
    Map<String, List<ReferenceTypeVO>> newValue = Objects.requireNonNull(value, "reference");
    if (this.reference == newValue) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        newValue,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getReference() reference} map.
   * A shallow reference equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for reference
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withReference(Optional<? extends Map<String, List<ReferenceTypeVO>>> optional) {
    Map<String, List<ReferenceTypeVO>> value = optional.orElse(null);
    if (this.reference == value) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        value,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getAuthor() author} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for author
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withAuthor(CareProviderReferenceType value) {
    CareProviderReferenceType newValue = Objects.requireNonNull(value, "author");
    if (this.author == newValue) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        newValue,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getAuthor() author} attribute.
   * A shallow reference equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for author
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withAuthor(Optional<? extends CareProviderReferenceType> optional) {
    CareProviderReferenceType value = optional.orElse(null);
    if (this.author == value) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        value,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getOwner() owner} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for owner
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withOwner(CareProviderReferenceType value) {
    CareProviderReferenceType newValue = Objects.requireNonNull(value, "owner");
    if (this.owner == newValue) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        newValue,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getOwner() owner} attribute.
   * A shallow reference equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for owner
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withOwner(Optional<? extends CareProviderReferenceType> optional) {
    CareProviderReferenceType value = optional.orElse(null);
    if (this.owner == value) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        value,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getConfidentiality() confidentiality} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for confidentiality
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withConfidentiality(ConfidentialityType value) {
    ConfidentialityType newValue = Objects.requireNonNull(value, "confidentiality");
    if (this.confidentiality == newValue) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        newValue,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getConfidentiality() confidentiality} attribute.
   * A value strict equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for confidentiality
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withConfidentiality(Optional<? extends ConfidentialityType> optional) {
    ConfidentialityType value = optional.orElse(null);
    if (this.confidentiality == value) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        value,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getAuthorRole() authorRole} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authorRole
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withAuthorRole(String value) {
    String newValue = Objects.requireNonNull(value, "authorRole");
    if (Objects.equals(this.authorRole, newValue)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        newValue,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getAuthorRole() authorRole} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for authorRole
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withAuthorRole(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.authorRole, value)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        value,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getAuthorSpecialization() authorSpecialization} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authorSpecialization
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withAuthorSpecialization(Specialization value) {
    Specialization newValue = Objects.requireNonNull(value, "authorSpecialization");
    if (this.authorSpecialization == newValue) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        newValue,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getAuthorSpecialization() authorSpecialization} attribute.
   * A value strict equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for authorSpecialization
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withAuthorSpecialization(Optional<? extends Specialization> optional) {
    Specialization value = optional.orElse(null);
    if (this.authorSpecialization == value) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        value,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getRegistrationDate() registrationDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for registrationDate
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withRegistrationDate(DateTimeType value) {
    DateTimeType newValue = Objects.requireNonNull(value, "registrationDate");
    if (this.registrationDate == newValue) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        newValue,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getRegistrationDate() registrationDate} attribute.
   * A shallow reference equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for registrationDate
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withRegistrationDate(Optional<? extends DateTimeType> optional) {
    DateTimeType value = optional.orElse(null);
    if (this.registrationDate == value) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        value,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getLanguage() language} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for language
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withLanguage(String value) {
    String newValue = Objects.requireNonNull(value, "language");
    if (Objects.equals(this.language, newValue)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        newValue,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getLanguage() language} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for language
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withLanguage(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.language, value)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        value,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getDescription() description} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withDescription(String value) {
    String newValue = Objects.requireNonNull(value, "description");
    if (Objects.equals(this.description, newValue)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        newValue,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getDescription() description} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for description
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withDescription(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.description, value)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        value,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getNote() note} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for note
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withNote(String value) {
    String newValue = Objects.requireNonNull(value, "note");
    if (Objects.equals(this.note, newValue)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        newValue,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getNote() note} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for note
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withNote(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.note, value)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        value,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getActive() active} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for active
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withActive(boolean value) {
    Boolean newValue = value;
    if (Objects.equals(this.active, newValue)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        newValue,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getActive() active} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for active
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withActive(Optional<Boolean> optional) {
    Boolean value = optional.orElse(null);
    if (Objects.equals(this.active, value)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        value,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getNoteAnnotation() noteAnnotation} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for noteAnnotation
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withNoteAnnotation(AnnotationTypeVO value) {
    AnnotationTypeVO newValue = Objects.requireNonNull(value, "noteAnnotation");
    if (this.noteAnnotation == newValue) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        newValue,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getNoteAnnotation() noteAnnotation} attribute.
   * A shallow reference equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for noteAnnotation
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withNoteAnnotation(Optional<? extends AnnotationTypeVO> optional) {
    AnnotationTypeVO value = optional.orElse(null);
    if (this.noteAnnotation == value) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        value,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getApiVersion() apiVersion} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for apiVersion
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withApiVersion(Optional<String> value) {
    Optional<String> newValue = value;
    if (this.apiVersion.equals(newValue)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        newValue,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getDecisionDate() decisionDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for decisionDate
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withDecisionDate(DateTimeType value) {
    if (this.decisionDate == value) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        value,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getDecisionTaker() decisionTaker} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for decisionTaker
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withDecisionTaker(DomainReferenceType value) {
    if (this.decisionTaker == value) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        value,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getSuspensionDate() suspensionDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for suspensionDate
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withSuspensionDate(DateTimeType value) {
    if (this.suspensionDate == value) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        value,
        this.restartDate,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getRestartDate() restartDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for restartDate
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withRestartDate(DateTimeType value) {
    DateTimeType newValue = Objects.requireNonNull(value, "restartDate");
    if (this.restartDate == newValue) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        newValue,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getRestartDate() restartDate} attribute.
   * A shallow reference equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for restartDate
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withRestartDate(Optional<? extends DateTimeType> optional) {
    DateTimeType value = optional.orElse(null);
    if (this.restartDate == value) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        value,
        this.reason,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getReason() reason} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for reason
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withReason(String value) {
    String newValue = Objects.requireNonNull(value, "reason");
    if (Objects.equals(this.reason, newValue)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        newValue,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getReason() reason} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for reason
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withReason(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.reason, value)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        value,
        this.extension,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getExtension() extension} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for extension
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withExtension(List<ExtensionTypeVO> value) {
    List<ExtensionTypeVO> newValue = Objects.requireNonNull(value, "extension");
    if (this.extension == newValue) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        newValue,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BundleMedicationStatementSuspension#getExtension() extension} attribute.
   * A shallow reference equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for extension
   * @return A modified copy of {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withExtension(Optional<? extends List<ExtensionTypeVO>> optional) {
    List<ExtensionTypeVO> value = optional.orElse(null);
    if (this.extension == value) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        value,
        this.resourceType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleMedicationStatementSuspension#getResourceType() resourceType} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resourceType
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleMedicationStatementSuspension withResourceType(String value) {
    String newValue = value;
    if (this.resourceType.equals(newValue)) return this;
    return new InputBundleMedicationStatementSuspension(
        this.version,
        this.resourceId,
        this.createdOn,
        this.createdBy,
        this.updatedOn,
        this.updatedBy,
        this.contained,
        this.patientResourceId,
        this.reference,
        this.author,
        this.owner,
        this.confidentiality,
        this.authorRole,
        this.authorSpecialization,
        this.registrationDate,
        this.language,
        this.description,
        this.note,
        this.active,
        this.noteAnnotation,
        this.apiVersion,
        this.decisionDate,
        this.decisionTaker,
        this.suspensionDate,
        this.restartDate,
        this.reason,
        this.extension,
        newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof InputBundleMedicationStatementSuspension
        && equalTo(0, (InputBundleMedicationStatementSuspension) another);
  }

  private boolean equalTo(int synthetic, InputBundleMedicationStatementSuspension another) {
    return Objects.equals(version, another.version)
        && Objects.equals(resourceId, another.resourceId)
        && Objects.equals(createdOn, another.createdOn)
        && Objects.equals(createdBy, another.createdBy)
        && Objects.equals(updatedOn, another.updatedOn)
        && Objects.equals(updatedBy, another.updatedBy)
        && contained.equals(another.contained)
        && Objects.equals(patientResourceId, another.patientResourceId)
        && Objects.equals(reference, another.reference)
        && Objects.equals(author, another.author)
        && Objects.equals(owner, another.owner)
        && Objects.equals(confidentiality, another.confidentiality)
        && Objects.equals(authorRole, another.authorRole)
        && Objects.equals(authorSpecialization, another.authorSpecialization)
        && Objects.equals(registrationDate, another.registrationDate)
        && Objects.equals(language, another.language)
        && Objects.equals(description, another.description)
        && Objects.equals(note, another.note)
        && Objects.equals(active, another.active)
        && Objects.equals(noteAnnotation, another.noteAnnotation)
        && apiVersion.equals(another.apiVersion)
        && Objects.equals(decisionDate, another.decisionDate)
        && Objects.equals(decisionTaker, another.decisionTaker)
        && Objects.equals(suspensionDate, another.suspensionDate)
        && Objects.equals(restartDate, another.restartDate)
        && Objects.equals(reason, another.reason)
        && Objects.equals(extension, another.extension)
        && resourceType.equals(another.resourceType);
  }

  /**
   * Computes a hash code from attributes: {@code version}, {@code resourceId}, {@code createdOn}, {@code createdBy}, {@code updatedOn}, {@code updatedBy}, {@code contained}, {@code patientResourceId}, {@code reference}, {@code author}, {@code owner}, {@code confidentiality}, {@code authorRole}, {@code authorSpecialization}, {@code registrationDate}, {@code language}, {@code description}, {@code note}, {@code active}, {@code noteAnnotation}, {@code apiVersion}, {@code decisionDate}, {@code decisionTaker}, {@code suspensionDate}, {@code restartDate}, {@code reason}, {@code extension}, {@code resourceType}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(version);
    h += (h << 5) + Objects.hashCode(resourceId);
    h += (h << 5) + Objects.hashCode(createdOn);
    h += (h << 5) + Objects.hashCode(createdBy);
    h += (h << 5) + Objects.hashCode(updatedOn);
    h += (h << 5) + Objects.hashCode(updatedBy);
    h += (h << 5) + contained.hashCode();
    h += (h << 5) + Objects.hashCode(patientResourceId);
    h += (h << 5) + Objects.hashCode(reference);
    h += (h << 5) + Objects.hashCode(author);
    h += (h << 5) + Objects.hashCode(owner);
    h += (h << 5) + Objects.hashCode(confidentiality);
    h += (h << 5) + Objects.hashCode(authorRole);
    h += (h << 5) + Objects.hashCode(authorSpecialization);
    h += (h << 5) + Objects.hashCode(registrationDate);
    h += (h << 5) + Objects.hashCode(language);
    h += (h << 5) + Objects.hashCode(description);
    h += (h << 5) + Objects.hashCode(note);
    h += (h << 5) + Objects.hashCode(active);
    h += (h << 5) + Objects.hashCode(noteAnnotation);
    h += (h << 5) + apiVersion.hashCode();
    h += (h << 5) + Objects.hashCode(decisionDate);
    h += (h << 5) + Objects.hashCode(decisionTaker);
    h += (h << 5) + Objects.hashCode(suspensionDate);
    h += (h << 5) + Objects.hashCode(restartDate);
    h += (h << 5) + Objects.hashCode(reason);
    h += (h << 5) + Objects.hashCode(extension);
    h += (h << 5) + resourceType.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code BundleMedicationStatementSuspension} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("BundleMedicationStatementSuspension{");
    if (version != null) {
      builder.append("version=").append(version);
    }
    if (resourceId != null) {
      if (builder.length() > 36) builder.append(", ");
      builder.append("resourceId=").append(resourceId);
    }
    if (createdOn != null) {
      if (builder.length() > 36) builder.append(", ");
      builder.append("createdOn=").append(createdOn);
    }
    if (createdBy != null) {
      if (builder.length() > 36) builder.append(", ");
      builder.append("createdBy=").append(createdBy);
    }
    if (updatedOn != null) {
      if (builder.length() > 36) builder.append(", ");
      builder.append("updatedOn=").append(updatedOn);
    }
    if (updatedBy != null) {
      if (builder.length() > 36) builder.append(", ");
      builder.append("updatedBy=").append(updatedBy);
    }
    if (builder.length() > 36) builder.append(", ");
    builder.append("contained=").append(contained);
    if (patientResourceId != null) {
      builder.append(", ");
      builder.append("patientResourceId=").append(patientResourceId);
    }
    if (reference != null) {
      builder.append(", ");
      builder.append("reference=").append(reference);
    }
    if (author != null) {
      builder.append(", ");
      builder.append("author=").append(author);
    }
    if (owner != null) {
      builder.append(", ");
      builder.append("owner=").append(owner);
    }
    if (confidentiality != null) {
      builder.append(", ");
      builder.append("confidentiality=").append(confidentiality);
    }
    if (authorRole != null) {
      builder.append(", ");
      builder.append("authorRole=").append(authorRole);
    }
    if (authorSpecialization != null) {
      builder.append(", ");
      builder.append("authorSpecialization=").append(authorSpecialization);
    }
    if (registrationDate != null) {
      builder.append(", ");
      builder.append("registrationDate=").append(registrationDate);
    }
    if (language != null) {
      builder.append(", ");
      builder.append("language=").append(language);
    }
    if (description != null) {
      builder.append(", ");
      builder.append("description=").append(description);
    }
    if (note != null) {
      builder.append(", ");
      builder.append("note=").append(note);
    }
    if (active != null) {
      builder.append(", ");
      builder.append("active=").append(active);
    }
    if (noteAnnotation != null) {
      builder.append(", ");
      builder.append("noteAnnotation=").append(noteAnnotation);
    }
    builder.append(", ");
    builder.append("apiVersion=").append(apiVersion);
    if (decisionDate != null) {
      builder.append(", ");
      builder.append("decisionDate=").append(decisionDate);
    }
    if (decisionTaker != null) {
      builder.append(", ");
      builder.append("decisionTaker=").append(decisionTaker);
    }
    if (suspensionDate != null) {
      builder.append(", ");
      builder.append("suspensionDate=").append(suspensionDate);
    }
    if (restartDate != null) {
      builder.append(", ");
      builder.append("restartDate=").append(restartDate);
    }
    if (reason != null) {
      builder.append(", ");
      builder.append("reason=").append(reason);
    }
    if (extension != null) {
      builder.append(", ");
      builder.append("extension=").append(extension);
    }
    builder.append(", ");
    builder.append("resourceType=").append(resourceType);
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "BundleMedicationStatementSuspension", generator = "Immutables")
  static final class Json implements BundleMedicationStatementSuspension {
    Integer version;
    Optional<UUID> resourceId = Optional.empty();
    Optional<Instant> createdOn = Optional.empty();
    Optional<String> createdBy = Optional.empty();
    Optional<Instant> updatedOn = Optional.empty();
    Optional<String> updatedBy = Optional.empty();
    Optional<List<BaseElement>> contained;
    boolean containedIsSet;
    Optional<UUID> patientResourceId = Optional.empty();
    Optional<Map<String, List<ReferenceTypeVO>>> reference = Optional.empty();
    Optional<CareProviderReferenceType> author = Optional.empty();
    Optional<CareProviderReferenceType> owner = Optional.empty();
    Optional<ConfidentialityType> confidentiality = Optional.empty();
    Optional<String> authorRole = Optional.empty();
    Optional<Specialization> authorSpecialization = Optional.empty();
    Optional<DateTimeType> registrationDate = Optional.empty();
    Optional<String> language = Optional.empty();
    Optional<String> description = Optional.empty();
    Optional<String> note = Optional.empty();
    Optional<Boolean> active = Optional.empty();
    Optional<AnnotationTypeVO> noteAnnotation = Optional.empty();
    Optional<String> apiVersion;
    boolean apiVersionIsSet;
    DateTimeType decisionDate;
    DomainReferenceType decisionTaker;
    DateTimeType suspensionDate;
    Optional<DateTimeType> restartDate = Optional.empty();
    Optional<String> reason = Optional.empty();
    Optional<List<ExtensionTypeVO>> extension = Optional.empty();
    String resourceType;
    boolean resourceTypeIsSet;
    @JsonProperty("version")
    public void setVersion(Integer version) {
      this.version = version;
    }
    @JsonProperty("resourceId")
    public void setResourceId(Optional<UUID> resourceId) {
      this.resourceId = resourceId;
    }
    @JsonProperty("createdOn")
    public void setCreatedOn(Optional<Instant> createdOn) {
      this.createdOn = createdOn;
    }
    @JsonProperty("createdBy")
    public void setCreatedBy(Optional<String> createdBy) {
      this.createdBy = createdBy;
    }
    @JsonProperty("updatedOn")
    public void setUpdatedOn(Optional<Instant> updatedOn) {
      this.updatedOn = updatedOn;
    }
    @JsonProperty("updatedBy")
    public void setUpdatedBy(Optional<String> updatedBy) {
      this.updatedBy = updatedBy;
    }
    @JsonProperty("contained")
    public void setContained(Optional<List<BaseElement>> contained) {
      this.contained = contained;
      containedIsSet = null != contained;
    }
    @JsonProperty("patientResourceId")
    public void setPatientResourceId(Optional<UUID> patientResourceId) {
      this.patientResourceId = patientResourceId;
    }
    @JsonProperty("reference")
    public void setReference(Optional<Map<String, List<ReferenceTypeVO>>> reference) {
      this.reference = reference;
    }
    @JsonProperty("author")
    public void setAuthor(Optional<CareProviderReferenceType> author) {
      this.author = author;
    }
    @JsonProperty("owner")
    public void setOwner(Optional<CareProviderReferenceType> owner) {
      this.owner = owner;
    }
    @JsonProperty("confidentiality")
    public void setConfidentiality(Optional<ConfidentialityType> confidentiality) {
      this.confidentiality = confidentiality;
    }
    @JsonProperty("authorRole")
    public void setAuthorRole(Optional<String> authorRole) {
      this.authorRole = authorRole;
    }
    @JsonProperty("authorSpecialization")
    public void setAuthorSpecialization(Optional<Specialization> authorSpecialization) {
      this.authorSpecialization = authorSpecialization;
    }
    @JsonProperty("registrationDate")
    public void setRegistrationDate(Optional<DateTimeType> registrationDate) {
      this.registrationDate = registrationDate;
    }
    @JsonProperty("language")
    public void setLanguage(Optional<String> language) {
      this.language = language;
    }
    @JsonProperty("description")
    public void setDescription(Optional<String> description) {
      this.description = description;
    }
    @JsonProperty("note")
    public void setNote(Optional<String> note) {
      this.note = note;
    }
    @JsonProperty("active")
    public void setActive(Optional<Boolean> active) {
      this.active = active;
    }
    @JsonProperty("noteAnnotation")
    public void setNoteAnnotation(Optional<AnnotationTypeVO> noteAnnotation) {
      this.noteAnnotation = noteAnnotation;
    }
    @JsonProperty("apiVersion")
    public void setApiVersion(Optional<String> apiVersion) {
      this.apiVersion = apiVersion;
      apiVersionIsSet = null != apiVersion;
    }
    @JsonProperty("decisionDate")
    public void setDecisionDate(DateTimeType decisionDate) {
      this.decisionDate = decisionDate;
    }
    @JsonProperty("decisionTaker")
    public void setDecisionTaker(DomainReferenceType decisionTaker) {
      this.decisionTaker = decisionTaker;
    }
    @JsonProperty("suspensionDate")
    public void setSuspensionDate(DateTimeType suspensionDate) {
      this.suspensionDate = suspensionDate;
    }
    @JsonProperty("restartDate")
    public void setRestartDate(Optional<DateTimeType> restartDate) {
      this.restartDate = restartDate;
    }
    @JsonProperty("reason")
    public void setReason(Optional<String> reason) {
      this.reason = reason;
    }
    @JsonProperty("extension")
    public void setExtension(Optional<List<ExtensionTypeVO>> extension) {
      this.extension = extension;
    }
    @JsonProperty("resourceType")
    public void setResourceType(String resourceType) {
      this.resourceType = resourceType;
      resourceTypeIsSet = null != resourceType;
    }
    @Override
    public Integer getVersion() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<UUID> getResourceId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Instant> getCreatedOn() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getCreatedBy() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Instant> getUpdatedOn() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getUpdatedBy() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<List<BaseElement>> getContained() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<UUID> getPatientResourceId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Map<String, List<ReferenceTypeVO>>> getReference() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<CareProviderReferenceType> getAuthor() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<CareProviderReferenceType> getOwner() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<ConfidentialityType> getConfidentiality() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getAuthorRole() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Specialization> getAuthorSpecialization() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<DateTimeType> getRegistrationDate() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getLanguage() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getDescription() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getNote() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Boolean> getActive() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<AnnotationTypeVO> getNoteAnnotation() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getApiVersion() { throw new UnsupportedOperationException(); }
    @Override
    public DateTimeType getDecisionDate() { throw new UnsupportedOperationException(); }
    @Override
    public DomainReferenceType getDecisionTaker() { throw new UnsupportedOperationException(); }
    @Override
    public DateTimeType getSuspensionDate() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<DateTimeType> getRestartDate() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getReason() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<List<ExtensionTypeVO>> getExtension() { throw new UnsupportedOperationException(); }
    @Override
    public String getResourceType() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputBundleMedicationStatementSuspension fromJson(Json json) {
    InputBundleMedicationStatementSuspension.Builder builder = InputBundleMedicationStatementSuspension.builder();
    if (json.version != null) {
      builder.version(json.version);
    }
    if (json.resourceId != null) {
      builder.resourceId(json.resourceId);
    }
    if (json.createdOn != null) {
      builder.createdOn(json.createdOn);
    }
    if (json.createdBy != null) {
      builder.createdBy(json.createdBy);
    }
    if (json.updatedOn != null) {
      builder.updatedOn(json.updatedOn);
    }
    if (json.updatedBy != null) {
      builder.updatedBy(json.updatedBy);
    }
    if (json.containedIsSet) {
      builder.contained(json.contained);
    }
    if (json.patientResourceId != null) {
      builder.patientResourceId(json.patientResourceId);
    }
    if (json.reference != null) {
      builder.reference(json.reference);
    }
    if (json.author != null) {
      builder.author(json.author);
    }
    if (json.owner != null) {
      builder.owner(json.owner);
    }
    if (json.confidentiality != null) {
      builder.confidentiality(json.confidentiality);
    }
    if (json.authorRole != null) {
      builder.authorRole(json.authorRole);
    }
    if (json.authorSpecialization != null) {
      builder.authorSpecialization(json.authorSpecialization);
    }
    if (json.registrationDate != null) {
      builder.registrationDate(json.registrationDate);
    }
    if (json.language != null) {
      builder.language(json.language);
    }
    if (json.description != null) {
      builder.description(json.description);
    }
    if (json.note != null) {
      builder.note(json.note);
    }
    if (json.active != null) {
      builder.active(json.active);
    }
    if (json.noteAnnotation != null) {
      builder.noteAnnotation(json.noteAnnotation);
    }
    if (json.apiVersionIsSet) {
      builder.apiVersion(json.apiVersion);
    }
    if (json.decisionDate != null) {
      builder.decisionDate(json.decisionDate);
    }
    if (json.decisionTaker != null) {
      builder.decisionTaker(json.decisionTaker);
    }
    if (json.suspensionDate != null) {
      builder.suspensionDate(json.suspensionDate);
    }
    if (json.restartDate != null) {
      builder.restartDate(json.restartDate);
    }
    if (json.reason != null) {
      builder.reason(json.reason);
    }
    if (json.extension != null) {
      builder.extension(json.extension);
    }
    if (json.resourceTypeIsSet) {
      builder.resourceType(json.resourceType);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link BundleMedicationStatementSuspension} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable InputBundleMedicationStatementSuspension instance
   */
  public static InputBundleMedicationStatementSuspension copyOf(BundleMedicationStatementSuspension instance) {
    if (instance instanceof InputBundleMedicationStatementSuspension) {
      return (InputBundleMedicationStatementSuspension) instance;
    }
    return InputBundleMedicationStatementSuspension.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputBundleMedicationStatementSuspension InputBundleMedicationStatementSuspension}.
   * @return A new InputBundleMedicationStatementSuspension builder
   */
  public static InputBundleMedicationStatementSuspension.Builder builder() {
    return new InputBundleMedicationStatementSuspension.Builder();
  }

  /**
   * Builds instances of type {@link InputBundleMedicationStatementSuspension InputBundleMedicationStatementSuspension}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BundleMedicationStatementSuspension", generator = "Immutables")
  public static final class Builder {
    private static final long OPT_BIT_CONTAINED = 0x1L;
    private static final long OPT_BIT_API_VERSION = 0x2L;
    private static final long OPT_BIT_RESOURCE_TYPE = 0x4L;
    private long optBits;

    private Integer version;
    private UUID resourceId;
    private Instant createdOn;
    private String createdBy;
    private Instant updatedOn;
    private String updatedBy;
    private Optional<List<BaseElement>> contained;
    private UUID patientResourceId;
    private Map<String, List<ReferenceTypeVO>> reference;
    private CareProviderReferenceType author;
    private CareProviderReferenceType owner;
    private ConfidentialityType confidentiality;
    private String authorRole;
    private Specialization authorSpecialization;
    private DateTimeType registrationDate;
    private String language;
    private String description;
    private String note;
    private Boolean active;
    private AnnotationTypeVO noteAnnotation;
    private Optional<String> apiVersion;
    private DateTimeType decisionDate;
    private DomainReferenceType decisionTaker;
    private DateTimeType suspensionDate;
    private DateTimeType restartDate;
    private String reason;
    private List<ExtensionTypeVO> extension;
    private String resourceType;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code be.quaromex.services.medicalrecord.api.WithApiVersion} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder from(WithApiVersion instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code be.quaromex.services.medicalrecord.api.BaseModel} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder from(BaseModel instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code be.quaromex.services.medicalrecord.api.PatientIdentifiableResource} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder from(PatientIdentifiableResource instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code be.quaromex.services.medicalrecord.api.WithReferenceType} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder from(WithReferenceType instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code be.quaromex.services.medicalrecord.api.medical.MedicationStatementSuspension} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder from(MedicationStatementSuspension instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code be.quaromex.services.medicalrecord.api.bundle.BundleMedicationStatementSuspension} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder from(BundleMedicationStatementSuspension instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code be.quaromex.services.medicalrecord.api.PatientRecordItem} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder from(PatientRecordItem instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      long bits = 0;
      if (object instanceof WithApiVersion) {
        WithApiVersion instance = (WithApiVersion) object;
        if ((bits & 0x4000L) == 0) { // apiVersion
          apiVersion(instance.getApiVersion());
          bits |= 0x4000L;
        }
      }
      if (object instanceof BaseModel) {
        BaseModel instance = (BaseModel) object;
        if ((bits & 0x4L) == 0) { // resourceId
          Optional<UUID> resourceIdOptional = instance.getResourceId();
          if (resourceIdOptional.isPresent()) {
            resourceId(resourceIdOptional);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x1000000L) == 0) { // contained
          contained(instance.getContained());
          bits |= 0x1000000L;
        }
        if ((bits & 0x20000L) == 0) { // updatedBy
          Optional<String> updatedByOptional = instance.getUpdatedBy();
          if (updatedByOptional.isPresent()) {
            updatedBy(updatedByOptional);
          }
          bits |= 0x20000L;
        }
        if ((bits & 0x2000000L) == 0) { // createdBy
          Optional<String> createdByOptional = instance.getCreatedBy();
          if (createdByOptional.isPresent()) {
            createdBy(createdByOptional);
          }
          bits |= 0x2000000L;
        }
        if ((bits & 0x200000L) == 0) { // updatedOn
          Optional<Instant> updatedOnOptional = instance.getUpdatedOn();
          if (updatedOnOptional.isPresent()) {
            updatedOn(updatedOnOptional);
          }
          bits |= 0x200000L;
        }
        if ((bits & 0x400L) == 0) { // createdOn
          Optional<Instant> createdOnOptional = instance.getCreatedOn();
          if (createdOnOptional.isPresent()) {
            createdOn(createdOnOptional);
          }
          bits |= 0x400L;
        }
        if ((bits & 0x400000L) == 0) { // version
          Integer versionValue = instance.getVersion();
          if (versionValue != null) {
            version(versionValue);
          }
          bits |= 0x400000L;
        }
        if ((bits & 0x8000000L) == 0) { // resourceType
          resourceType(instance.getResourceType());
          bits |= 0x8000000L;
        }
      }
      if (object instanceof PatientIdentifiableResource) {
        PatientIdentifiableResource instance = (PatientIdentifiableResource) object;
        if ((bits & 0x1000L) == 0) { // patientResourceId
          Optional<UUID> patientResourceIdOptional = instance.getPatientResourceId();
          if (patientResourceIdOptional.isPresent()) {
            patientResourceId(patientResourceIdOptional);
          }
          bits |= 0x1000L;
        }
      }
      if (object instanceof WithReferenceType) {
        WithReferenceType instance = (WithReferenceType) object;
        if ((bits & 0x2000L) == 0) { // reference
          Optional<Map<String, List<ReferenceTypeVO>>> referenceOptional = instance.getReference();
          if (referenceOptional.isPresent()) {
            reference(referenceOptional);
          }
          bits |= 0x2000L;
        }
      }
      if (object instanceof MedicationStatementSuspension) {
        MedicationStatementSuspension instance = (MedicationStatementSuspension) object;
        if ((bits & 0x1L) == 0) { // note
          Optional<String> noteOptional = instance.getNote();
          if (noteOptional.isPresent()) {
            note(noteOptional);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) { // reason
          Optional<String> reasonOptional = instance.getReason();
          if (reasonOptional.isPresent()) {
            reason(reasonOptional);
          }
          bits |= 0x2L;
        }
        if ((bits & 0x4L) == 0) { // resourceId
          Optional<UUID> resourceIdOptional = instance.getResourceId();
          if (resourceIdOptional.isPresent()) {
            resourceId(resourceIdOptional);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x8L) == 0) { // restartDate
          Optional<DateTimeType> restartDateOptional = instance.getRestartDate();
          if (restartDateOptional.isPresent()) {
            restartDate(restartDateOptional);
          }
          bits |= 0x8L;
        }
        if ((bits & 0x10L) == 0) { // extension
          Optional<List<ExtensionTypeVO>> extensionOptional = instance.getExtension();
          if (extensionOptional.isPresent()) {
            extension(extensionOptional);
          }
          bits |= 0x10L;
        }
        if ((bits & 0x20L) == 0) { // suspensionDate
          DateTimeType suspensionDateValue = instance.getSuspensionDate();
          if (suspensionDateValue != null) {
            suspensionDate(suspensionDateValue);
          }
          bits |= 0x20L;
        }
        if ((bits & 0x40L) == 0) { // confidentiality
          Optional<ConfidentialityType> confidentialityOptional = instance.getConfidentiality();
          if (confidentialityOptional.isPresent()) {
            confidentiality(confidentialityOptional);
          }
          bits |= 0x40L;
        }
        if ((bits & 0x80L) == 0) { // description
          Optional<String> descriptionOptional = instance.getDescription();
          if (descriptionOptional.isPresent()) {
            description(descriptionOptional);
          }
          bits |= 0x80L;
        }
        if ((bits & 0x100L) == 0) { // language
          Optional<String> languageOptional = instance.getLanguage();
          if (languageOptional.isPresent()) {
            language(languageOptional);
          }
          bits |= 0x100L;
        }
        if ((bits & 0x200L) == 0) { // decisionTaker
          DomainReferenceType decisionTakerValue = instance.getDecisionTaker();
          if (decisionTakerValue != null) {
            decisionTaker(decisionTakerValue);
          }
          bits |= 0x200L;
        }
        if ((bits & 0x400L) == 0) { // createdOn
          Optional<Instant> createdOnOptional = instance.getCreatedOn();
          if (createdOnOptional.isPresent()) {
            createdOn(createdOnOptional);
          }
          bits |= 0x400L;
        }
        if ((bits & 0x800L) == 0) { // authorSpecialization
          Optional<Specialization> authorSpecializationOptional = instance.getAuthorSpecialization();
          if (authorSpecializationOptional.isPresent()) {
            authorSpecialization(authorSpecializationOptional);
          }
          bits |= 0x800L;
        }
        if ((bits & 0x1000L) == 0) { // patientResourceId
          Optional<UUID> patientResourceIdOptional = instance.getPatientResourceId();
          if (patientResourceIdOptional.isPresent()) {
            patientResourceId(patientResourceIdOptional);
          }
          bits |= 0x1000L;
        }
        if ((bits & 0x2000L) == 0) { // reference
          Optional<Map<String, List<ReferenceTypeVO>>> referenceOptional = instance.getReference();
          if (referenceOptional.isPresent()) {
            reference(referenceOptional);
          }
          bits |= 0x2000L;
        }
        if ((bits & 0x4000L) == 0) { // apiVersion
          apiVersion(instance.getApiVersion());
          bits |= 0x4000L;
        }
        if ((bits & 0x8000L) == 0) { // registrationDate
          Optional<DateTimeType> registrationDateOptional = instance.getRegistrationDate();
          if (registrationDateOptional.isPresent()) {
            registrationDate(registrationDateOptional);
          }
          bits |= 0x8000L;
        }
        if ((bits & 0x10000L) == 0) { // owner
          Optional<CareProviderReferenceType> ownerOptional = instance.getOwner();
          if (ownerOptional.isPresent()) {
            owner(ownerOptional);
          }
          bits |= 0x10000L;
        }
        if ((bits & 0x20000L) == 0) { // updatedBy
          Optional<String> updatedByOptional = instance.getUpdatedBy();
          if (updatedByOptional.isPresent()) {
            updatedBy(updatedByOptional);
          }
          bits |= 0x20000L;
        }
        if ((bits & 0x40000L) == 0) { // authorRole
          Optional<String> authorRoleOptional = instance.getAuthorRole();
          if (authorRoleOptional.isPresent()) {
            authorRole(authorRoleOptional);
          }
          bits |= 0x40000L;
        }
        if ((bits & 0x80000L) == 0) { // author
          Optional<CareProviderReferenceType> authorOptional = instance.getAuthor();
          if (authorOptional.isPresent()) {
            author(authorOptional);
          }
          bits |= 0x80000L;
        }
        if ((bits & 0x100000L) == 0) { // active
          Optional<Boolean> activeOptional = instance.getActive();
          if (activeOptional.isPresent()) {
            active(activeOptional);
          }
          bits |= 0x100000L;
        }
        if ((bits & 0x200000L) == 0) { // updatedOn
          Optional<Instant> updatedOnOptional = instance.getUpdatedOn();
          if (updatedOnOptional.isPresent()) {
            updatedOn(updatedOnOptional);
          }
          bits |= 0x200000L;
        }
        if ((bits & 0x400000L) == 0) { // version
          Integer versionValue = instance.getVersion();
          if (versionValue != null) {
            version(versionValue);
          }
          bits |= 0x400000L;
        }
        if ((bits & 0x800000L) == 0) { // decisionDate
          DateTimeType decisionDateValue = instance.getDecisionDate();
          if (decisionDateValue != null) {
            decisionDate(decisionDateValue);
          }
          bits |= 0x800000L;
        }
        if ((bits & 0x1000000L) == 0) { // contained
          contained(instance.getContained());
          bits |= 0x1000000L;
        }
        if ((bits & 0x2000000L) == 0) { // createdBy
          Optional<String> createdByOptional = instance.getCreatedBy();
          if (createdByOptional.isPresent()) {
            createdBy(createdByOptional);
          }
          bits |= 0x2000000L;
        }
        if ((bits & 0x4000000L) == 0) { // noteAnnotation
          Optional<AnnotationTypeVO> noteAnnotationOptional = instance.getNoteAnnotation();
          if (noteAnnotationOptional.isPresent()) {
            noteAnnotation(noteAnnotationOptional);
          }
          bits |= 0x4000000L;
        }
        if ((bits & 0x8000000L) == 0) { // resourceType
          resourceType(instance.getResourceType());
          bits |= 0x8000000L;
        }
      }
      if (object instanceof BundleMedicationStatementSuspension) {
        BundleMedicationStatementSuspension instance = (BundleMedicationStatementSuspension) object;
        if ((bits & 0x1L) == 0) { // note
          Optional<String> noteOptional = instance.getNote();
          if (noteOptional.isPresent()) {
            note(noteOptional);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) { // reason
          Optional<String> reasonOptional = instance.getReason();
          if (reasonOptional.isPresent()) {
            reason(reasonOptional);
          }
          bits |= 0x2L;
        }
        if ((bits & 0x4L) == 0) { // resourceId
          Optional<UUID> resourceIdOptional = instance.getResourceId();
          if (resourceIdOptional.isPresent()) {
            resourceId(resourceIdOptional);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x8L) == 0) { // restartDate
          Optional<DateTimeType> restartDateOptional = instance.getRestartDate();
          if (restartDateOptional.isPresent()) {
            restartDate(restartDateOptional);
          }
          bits |= 0x8L;
        }
        if ((bits & 0x10L) == 0) { // extension
          Optional<List<ExtensionTypeVO>> extensionOptional = instance.getExtension();
          if (extensionOptional.isPresent()) {
            extension(extensionOptional);
          }
          bits |= 0x10L;
        }
        if ((bits & 0x20L) == 0) { // suspensionDate
          DateTimeType suspensionDateValue = instance.getSuspensionDate();
          if (suspensionDateValue != null) {
            suspensionDate(suspensionDateValue);
          }
          bits |= 0x20L;
        }
        if ((bits & 0x40L) == 0) { // confidentiality
          Optional<ConfidentialityType> confidentialityOptional = instance.getConfidentiality();
          if (confidentialityOptional.isPresent()) {
            confidentiality(confidentialityOptional);
          }
          bits |= 0x40L;
        }
        if ((bits & 0x80L) == 0) { // description
          Optional<String> descriptionOptional = instance.getDescription();
          if (descriptionOptional.isPresent()) {
            description(descriptionOptional);
          }
          bits |= 0x80L;
        }
        if ((bits & 0x100L) == 0) { // language
          Optional<String> languageOptional = instance.getLanguage();
          if (languageOptional.isPresent()) {
            language(languageOptional);
          }
          bits |= 0x100L;
        }
        if ((bits & 0x200L) == 0) { // decisionTaker
          DomainReferenceType decisionTakerValue = instance.getDecisionTaker();
          if (decisionTakerValue != null) {
            decisionTaker(decisionTakerValue);
          }
          bits |= 0x200L;
        }
        if ((bits & 0x400L) == 0) { // createdOn
          Optional<Instant> createdOnOptional = instance.getCreatedOn();
          if (createdOnOptional.isPresent()) {
            createdOn(createdOnOptional);
          }
          bits |= 0x400L;
        }
        if ((bits & 0x800L) == 0) { // authorSpecialization
          Optional<Specialization> authorSpecializationOptional = instance.getAuthorSpecialization();
          if (authorSpecializationOptional.isPresent()) {
            authorSpecialization(authorSpecializationOptional);
          }
          bits |= 0x800L;
        }
        if ((bits & 0x1000L) == 0) { // patientResourceId
          Optional<UUID> patientResourceIdOptional = instance.getPatientResourceId();
          if (patientResourceIdOptional.isPresent()) {
            patientResourceId(patientResourceIdOptional);
          }
          bits |= 0x1000L;
        }
        if ((bits & 0x2000L) == 0) { // reference
          Optional<Map<String, List<ReferenceTypeVO>>> referenceOptional = instance.getReference();
          if (referenceOptional.isPresent()) {
            reference(referenceOptional);
          }
          bits |= 0x2000L;
        }
        if ((bits & 0x4000L) == 0) { // apiVersion
          apiVersion(instance.getApiVersion());
          bits |= 0x4000L;
        }
        if ((bits & 0x8000L) == 0) { // registrationDate
          Optional<DateTimeType> registrationDateOptional = instance.getRegistrationDate();
          if (registrationDateOptional.isPresent()) {
            registrationDate(registrationDateOptional);
          }
          bits |= 0x8000L;
        }
        if ((bits & 0x10000L) == 0) { // owner
          Optional<CareProviderReferenceType> ownerOptional = instance.getOwner();
          if (ownerOptional.isPresent()) {
            owner(ownerOptional);
          }
          bits |= 0x10000L;
        }
        if ((bits & 0x20000L) == 0) { // updatedBy
          Optional<String> updatedByOptional = instance.getUpdatedBy();
          if (updatedByOptional.isPresent()) {
            updatedBy(updatedByOptional);
          }
          bits |= 0x20000L;
        }
        if ((bits & 0x40000L) == 0) { // authorRole
          Optional<String> authorRoleOptional = instance.getAuthorRole();
          if (authorRoleOptional.isPresent()) {
            authorRole(authorRoleOptional);
          }
          bits |= 0x40000L;
        }
        if ((bits & 0x80000L) == 0) { // author
          Optional<CareProviderReferenceType> authorOptional = instance.getAuthor();
          if (authorOptional.isPresent()) {
            author(authorOptional);
          }
          bits |= 0x80000L;
        }
        if ((bits & 0x100000L) == 0) { // active
          Optional<Boolean> activeOptional = instance.getActive();
          if (activeOptional.isPresent()) {
            active(activeOptional);
          }
          bits |= 0x100000L;
        }
        if ((bits & 0x200000L) == 0) { // updatedOn
          Optional<Instant> updatedOnOptional = instance.getUpdatedOn();
          if (updatedOnOptional.isPresent()) {
            updatedOn(updatedOnOptional);
          }
          bits |= 0x200000L;
        }
        if ((bits & 0x400000L) == 0) { // version
          Integer versionValue = instance.getVersion();
          if (versionValue != null) {
            version(versionValue);
          }
          bits |= 0x400000L;
        }
        if ((bits & 0x800000L) == 0) { // decisionDate
          DateTimeType decisionDateValue = instance.getDecisionDate();
          if (decisionDateValue != null) {
            decisionDate(decisionDateValue);
          }
          bits |= 0x800000L;
        }
        if ((bits & 0x1000000L) == 0) { // contained
          contained(instance.getContained());
          bits |= 0x1000000L;
        }
        if ((bits & 0x2000000L) == 0) { // createdBy
          Optional<String> createdByOptional = instance.getCreatedBy();
          if (createdByOptional.isPresent()) {
            createdBy(createdByOptional);
          }
          bits |= 0x2000000L;
        }
        if ((bits & 0x4000000L) == 0) { // noteAnnotation
          Optional<AnnotationTypeVO> noteAnnotationOptional = instance.getNoteAnnotation();
          if (noteAnnotationOptional.isPresent()) {
            noteAnnotation(noteAnnotationOptional);
          }
          bits |= 0x4000000L;
        }
        if ((bits & 0x8000000L) == 0) { // resourceType
          resourceType(instance.getResourceType());
          bits |= 0x8000000L;
        }
      }
      if (object instanceof PatientRecordItem) {
        PatientRecordItem instance = (PatientRecordItem) object;
        if ((bits & 0x10000L) == 0) { // owner
          Optional<CareProviderReferenceType> ownerOptional = instance.getOwner();
          if (ownerOptional.isPresent()) {
            owner(ownerOptional);
          }
          bits |= 0x10000L;
        }
        if ((bits & 0x1L) == 0) { // note
          Optional<String> noteOptional = instance.getNote();
          if (noteOptional.isPresent()) {
            note(noteOptional);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x4L) == 0) { // resourceId
          Optional<UUID> resourceIdOptional = instance.getResourceId();
          if (resourceIdOptional.isPresent()) {
            resourceId(resourceIdOptional);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x20000L) == 0) { // updatedBy
          Optional<String> updatedByOptional = instance.getUpdatedBy();
          if (updatedByOptional.isPresent()) {
            updatedBy(updatedByOptional);
          }
          bits |= 0x20000L;
        }
        if ((bits & 0x40000L) == 0) { // authorRole
          Optional<String> authorRoleOptional = instance.getAuthorRole();
          if (authorRoleOptional.isPresent()) {
            authorRole(authorRoleOptional);
          }
          bits |= 0x40000L;
        }
        if ((bits & 0x80000L) == 0) { // author
          Optional<CareProviderReferenceType> authorOptional = instance.getAuthor();
          if (authorOptional.isPresent()) {
            author(authorOptional);
          }
          bits |= 0x80000L;
        }
        if ((bits & 0x40L) == 0) { // confidentiality
          Optional<ConfidentialityType> confidentialityOptional = instance.getConfidentiality();
          if (confidentialityOptional.isPresent()) {
            confidentiality(confidentialityOptional);
          }
          bits |= 0x40L;
        }
        if ((bits & 0x80L) == 0) { // description
          Optional<String> descriptionOptional = instance.getDescription();
          if (descriptionOptional.isPresent()) {
            description(descriptionOptional);
          }
          bits |= 0x80L;
        }
        if ((bits & 0x100000L) == 0) { // active
          Optional<Boolean> activeOptional = instance.getActive();
          if (activeOptional.isPresent()) {
            active(activeOptional);
          }
          bits |= 0x100000L;
        }
        if ((bits & 0x100L) == 0) { // language
          Optional<String> languageOptional = instance.getLanguage();
          if (languageOptional.isPresent()) {
            language(languageOptional);
          }
          bits |= 0x100L;
        }
        if ((bits & 0x200000L) == 0) { // updatedOn
          Optional<Instant> updatedOnOptional = instance.getUpdatedOn();
          if (updatedOnOptional.isPresent()) {
            updatedOn(updatedOnOptional);
          }
          bits |= 0x200000L;
        }
        if ((bits & 0x400L) == 0) { // createdOn
          Optional<Instant> createdOnOptional = instance.getCreatedOn();
          if (createdOnOptional.isPresent()) {
            createdOn(createdOnOptional);
          }
          bits |= 0x400L;
        }
        if ((bits & 0x800L) == 0) { // authorSpecialization
          Optional<Specialization> authorSpecializationOptional = instance.getAuthorSpecialization();
          if (authorSpecializationOptional.isPresent()) {
            authorSpecialization(authorSpecializationOptional);
          }
          bits |= 0x800L;
        }
        if ((bits & 0x400000L) == 0) { // version
          Integer versionValue = instance.getVersion();
          if (versionValue != null) {
            version(versionValue);
          }
          bits |= 0x400000L;
        }
        if ((bits & 0x1000L) == 0) { // patientResourceId
          Optional<UUID> patientResourceIdOptional = instance.getPatientResourceId();
          if (patientResourceIdOptional.isPresent()) {
            patientResourceId(patientResourceIdOptional);
          }
          bits |= 0x1000L;
        }
        if ((bits & 0x2000L) == 0) { // reference
          Optional<Map<String, List<ReferenceTypeVO>>> referenceOptional = instance.getReference();
          if (referenceOptional.isPresent()) {
            reference(referenceOptional);
          }
          bits |= 0x2000L;
        }
        if ((bits & 0x1000000L) == 0) { // contained
          contained(instance.getContained());
          bits |= 0x1000000L;
        }
        if ((bits & 0x2000000L) == 0) { // createdBy
          Optional<String> createdByOptional = instance.getCreatedBy();
          if (createdByOptional.isPresent()) {
            createdBy(createdByOptional);
          }
          bits |= 0x2000000L;
        }
        if ((bits & 0x4000000L) == 0) { // noteAnnotation
          Optional<AnnotationTypeVO> noteAnnotationOptional = instance.getNoteAnnotation();
          if (noteAnnotationOptional.isPresent()) {
            noteAnnotation(noteAnnotationOptional);
          }
          bits |= 0x4000000L;
        }
        if ((bits & 0x8000L) == 0) { // registrationDate
          Optional<DateTimeType> registrationDateOptional = instance.getRegistrationDate();
          if (registrationDateOptional.isPresent()) {
            registrationDate(registrationDateOptional);
          }
          bits |= 0x8000L;
        }
        if ((bits & 0x8000000L) == 0) { // resourceType
          resourceType(instance.getResourceType());
          bits |= 0x8000000L;
        }
      }
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getVersion() version} attribute.
     * @param version The value for version (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("version")
    public final InputBundleMedicationStatementSuspension.Builder version(Integer version) {
      this.version = version;
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getResourceId() resourceId} attribute.
     * @param resourceId The value for resourceId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder resourceId(UUID resourceId) {
      this.resourceId = Objects.requireNonNull(resourceId, "resourceId");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getResourceId() resourceId} to resourceId.
     * @param resourceId The value for resourceId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("resourceId")
    public final InputBundleMedicationStatementSuspension.Builder resourceId(Optional<? extends UUID> resourceId) {
      this.resourceId = resourceId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getCreatedOn() createdOn} attribute.
     * @param createdOn The value for createdOn 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder createdOn(Instant createdOn) {
      this.createdOn = Objects.requireNonNull(createdOn, "createdOn");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getCreatedOn() createdOn} to createdOn.
     * @param createdOn The value for createdOn
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("createdOn")
    public final InputBundleMedicationStatementSuspension.Builder createdOn(Optional<? extends Instant> createdOn) {
      this.createdOn = createdOn.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getCreatedBy() createdBy} attribute.
     * @param createdBy The value for createdBy 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder createdBy(String createdBy) {
      this.createdBy = Objects.requireNonNull(createdBy, "createdBy");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getCreatedBy() createdBy} to createdBy.
     * @param createdBy The value for createdBy
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("createdBy")
    public final InputBundleMedicationStatementSuspension.Builder createdBy(Optional<String> createdBy) {
      this.createdBy = createdBy.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getUpdatedOn() updatedOn} attribute.
     * @param updatedOn The value for updatedOn 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder updatedOn(Instant updatedOn) {
      this.updatedOn = Objects.requireNonNull(updatedOn, "updatedOn");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getUpdatedOn() updatedOn} to updatedOn.
     * @param updatedOn The value for updatedOn
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("updatedOn")
    public final InputBundleMedicationStatementSuspension.Builder updatedOn(Optional<? extends Instant> updatedOn) {
      this.updatedOn = updatedOn.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getUpdatedBy() updatedBy} attribute.
     * @param updatedBy The value for updatedBy 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder updatedBy(String updatedBy) {
      this.updatedBy = Objects.requireNonNull(updatedBy, "updatedBy");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getUpdatedBy() updatedBy} to updatedBy.
     * @param updatedBy The value for updatedBy
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("updatedBy")
    public final InputBundleMedicationStatementSuspension.Builder updatedBy(Optional<String> updatedBy) {
      this.updatedBy = updatedBy.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getContained() contained} to contained.
     * @param contained The value for contained
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("contained")
    public final InputBundleMedicationStatementSuspension.Builder contained(Optional<List<BaseElement>> contained) {
      this.contained = contained;
      optBits |= OPT_BIT_CONTAINED;
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getPatientResourceId() patientResourceId} attribute.
     * @param patientResourceId The value for patientResourceId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder patientResourceId(UUID patientResourceId) {
      this.patientResourceId = Objects.requireNonNull(patientResourceId, "patientResourceId");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getPatientResourceId() patientResourceId} to patientResourceId.
     * @param patientResourceId The value for patientResourceId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("patientResourceId")
    public final InputBundleMedicationStatementSuspension.Builder patientResourceId(Optional<? extends UUID> patientResourceId) {
      this.patientResourceId = patientResourceId.orElse(null);
      return this;
    }

    /**
     * Initializes the map value for the {@link BundleMedicationStatementSuspension#getReference() reference} attribute.
     * @param reference The value for reference map 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder reference(Map<String, List<ReferenceTypeVO>> reference) {
      this.reference = Objects.requireNonNull(reference, "reference");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getReference() reference} to reference.
     * @param reference The value for reference
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("reference")
    public final InputBundleMedicationStatementSuspension.Builder reference(Optional<? extends Map<String, List<ReferenceTypeVO>>> reference) {
      this.reference = reference.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getAuthor() author} attribute.
     * @param author The value for author 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder author(CareProviderReferenceType author) {
      this.author = Objects.requireNonNull(author, "author");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getAuthor() author} to author.
     * @param author The value for author
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("author")
    public final InputBundleMedicationStatementSuspension.Builder author(Optional<? extends CareProviderReferenceType> author) {
      this.author = author.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder owner(CareProviderReferenceType owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getOwner() owner} to owner.
     * @param owner The value for owner
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("owner")
    public final InputBundleMedicationStatementSuspension.Builder owner(Optional<? extends CareProviderReferenceType> owner) {
      this.owner = owner.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getConfidentiality() confidentiality} attribute.
     * @param confidentiality The value for confidentiality 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder confidentiality(ConfidentialityType confidentiality) {
      this.confidentiality = Objects.requireNonNull(confidentiality, "confidentiality");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getConfidentiality() confidentiality} to confidentiality.
     * @param confidentiality The value for confidentiality
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("confidentiality")
    public final InputBundleMedicationStatementSuspension.Builder confidentiality(Optional<? extends ConfidentialityType> confidentiality) {
      this.confidentiality = confidentiality.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getAuthorRole() authorRole} attribute.
     * @param authorRole The value for authorRole 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder authorRole(String authorRole) {
      this.authorRole = Objects.requireNonNull(authorRole, "authorRole");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getAuthorRole() authorRole} to authorRole.
     * @param authorRole The value for authorRole
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("authorRole")
    public final InputBundleMedicationStatementSuspension.Builder authorRole(Optional<String> authorRole) {
      this.authorRole = authorRole.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getAuthorSpecialization() authorSpecialization} attribute.
     * @param authorSpecialization The value for authorSpecialization 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder authorSpecialization(Specialization authorSpecialization) {
      this.authorSpecialization = Objects.requireNonNull(authorSpecialization, "authorSpecialization");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getAuthorSpecialization() authorSpecialization} to authorSpecialization.
     * @param authorSpecialization The value for authorSpecialization
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("authorSpecialization")
    public final InputBundleMedicationStatementSuspension.Builder authorSpecialization(Optional<? extends Specialization> authorSpecialization) {
      this.authorSpecialization = authorSpecialization.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getRegistrationDate() registrationDate} attribute.
     * @param registrationDate The value for registrationDate 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder registrationDate(DateTimeType registrationDate) {
      this.registrationDate = Objects.requireNonNull(registrationDate, "registrationDate");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getRegistrationDate() registrationDate} to registrationDate.
     * @param registrationDate The value for registrationDate
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("registrationDate")
    public final InputBundleMedicationStatementSuspension.Builder registrationDate(Optional<? extends DateTimeType> registrationDate) {
      this.registrationDate = registrationDate.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getLanguage() language} attribute.
     * @param language The value for language 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder language(String language) {
      this.language = Objects.requireNonNull(language, "language");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getLanguage() language} to language.
     * @param language The value for language
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("language")
    public final InputBundleMedicationStatementSuspension.Builder language(Optional<String> language) {
      this.language = language.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder description(String description) {
      this.description = Objects.requireNonNull(description, "description");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getDescription() description} to description.
     * @param description The value for description
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("description")
    public final InputBundleMedicationStatementSuspension.Builder description(Optional<String> description) {
      this.description = description.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getNote() note} attribute.
     * @param note The value for note 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder note(String note) {
      this.note = Objects.requireNonNull(note, "note");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getNote() note} to note.
     * @param note The value for note
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("note")
    public final InputBundleMedicationStatementSuspension.Builder note(Optional<String> note) {
      this.note = note.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getActive() active} attribute.
     * @param active The value for active
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder active(boolean active) {
      this.active = active;
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getActive() active} to active.
     * @param active The value for active
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("active")
    public final InputBundleMedicationStatementSuspension.Builder active(Optional<Boolean> active) {
      this.active = active.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getNoteAnnotation() noteAnnotation} attribute.
     * @param noteAnnotation The value for noteAnnotation 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder noteAnnotation(AnnotationTypeVO noteAnnotation) {
      this.noteAnnotation = Objects.requireNonNull(noteAnnotation, "noteAnnotation");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getNoteAnnotation() noteAnnotation} to noteAnnotation.
     * @param noteAnnotation The value for noteAnnotation
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("noteAnnotation")
    public final InputBundleMedicationStatementSuspension.Builder noteAnnotation(Optional<? extends AnnotationTypeVO> noteAnnotation) {
      this.noteAnnotation = noteAnnotation.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getApiVersion() apiVersion} attribute.
     * @param apiVersion The value for apiVersion 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("apiVersion")
    public final InputBundleMedicationStatementSuspension.Builder apiVersion(Optional<String> apiVersion) {
      this.apiVersion = apiVersion;
      optBits |= OPT_BIT_API_VERSION;
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getDecisionDate() decisionDate} attribute.
     * @param decisionDate The value for decisionDate 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("decisionDate")
    public final InputBundleMedicationStatementSuspension.Builder decisionDate(DateTimeType decisionDate) {
      this.decisionDate = decisionDate;
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getDecisionTaker() decisionTaker} attribute.
     * @param decisionTaker The value for decisionTaker 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("decisionTaker")
    public final InputBundleMedicationStatementSuspension.Builder decisionTaker(DomainReferenceType decisionTaker) {
      this.decisionTaker = decisionTaker;
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getSuspensionDate() suspensionDate} attribute.
     * @param suspensionDate The value for suspensionDate 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("suspensionDate")
    public final InputBundleMedicationStatementSuspension.Builder suspensionDate(DateTimeType suspensionDate) {
      this.suspensionDate = suspensionDate;
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getRestartDate() restartDate} attribute.
     * @param restartDate The value for restartDate 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder restartDate(DateTimeType restartDate) {
      this.restartDate = Objects.requireNonNull(restartDate, "restartDate");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getRestartDate() restartDate} to restartDate.
     * @param restartDate The value for restartDate
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("restartDate")
    public final InputBundleMedicationStatementSuspension.Builder restartDate(Optional<? extends DateTimeType> restartDate) {
      this.restartDate = restartDate.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getReason() reason} attribute.
     * @param reason The value for reason 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder reason(String reason) {
      this.reason = Objects.requireNonNull(reason, "reason");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getReason() reason} to reason.
     * @param reason The value for reason
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("reason")
    public final InputBundleMedicationStatementSuspension.Builder reason(Optional<String> reason) {
      this.reason = reason.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getExtension() extension} attribute.
     * @param extension The value for extension 
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputBundleMedicationStatementSuspension.Builder extension(List<ExtensionTypeVO> extension) {
      this.extension = Objects.requireNonNull(extension, "extension");
      return this;
    }

    /**
     * Initializes the optional value {@link BundleMedicationStatementSuspension#getExtension() extension} to extension.
     * @param extension The value for extension
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("extension")
    public final InputBundleMedicationStatementSuspension.Builder extension(Optional<? extends List<ExtensionTypeVO>> extension) {
      this.extension = extension.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleMedicationStatementSuspension#getResourceType() resourceType} attribute.
     * @param resourceType The value for resourceType 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("resourceType")
    public final InputBundleMedicationStatementSuspension.Builder resourceType(String resourceType) {
      this.resourceType = resourceType;
      optBits |= OPT_BIT_RESOURCE_TYPE;
      return this;
    }

    /**
     * Builds a new {@link InputBundleMedicationStatementSuspension InputBundleMedicationStatementSuspension}.
     * @return An immutable instance of BundleMedicationStatementSuspension
     */
    public InputBundleMedicationStatementSuspension build() {
      return new InputBundleMedicationStatementSuspension(this);
    }

    private boolean containedIsSet() {
      return (optBits & OPT_BIT_CONTAINED) != 0;
    }

    private boolean apiVersionIsSet() {
      return (optBits & OPT_BIT_API_VERSION) != 0;
    }

    private boolean resourceTypeIsSet() {
      return (optBits & OPT_BIT_RESOURCE_TYPE) != 0;
    }
  }
}
