package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.BaseModel;
import be.quaromex.services.medicalrecord.api.CareProviderReferenceType;
import be.quaromex.services.medicalrecord.api.PatientIdentifiableResource;
import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithReferenceType;
import be.quaromex.services.medicalrecord.api.bundle.BaseElement;
import be.quaromex.services.medicalrecord.api.datatype.AnnotationTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ConfidentialityType;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.DomainReferenceType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ReferenceTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.Specialization;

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

@Generated(from = "MedicationStatementSuspension", generator = "Immutables")
@JsonIgnoreProperties(
    ignoreUnknown = true
)
public final class InputMedicationStatementSuspension implements MedicationStatementSuspension {
    private final Integer version;
    private final UUID resourceId;
    private final Instant createdOn;
    private final String createdBy;
    private final Instant updatedOn;
    private final String updatedBy;
    private final String resourceType;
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
    private static final byte STAGE_INITIALIZING = -1;
    private static final byte STAGE_UNINITIALIZED = 0;
    private static final byte STAGE_INITIALIZED = 1;

    private InputMedicationStatementSuspension(Builder builder) {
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
        if (builder.resourceTypeIsSet()) {
            this.initShim.resourceType(builder.resourceType);
        }

        if (builder.containedIsSet()) {
            this.initShim.contained(builder.contained);
        }

        if (builder.apiVersionIsSet()) {
            this.initShim.apiVersion(builder.apiVersion);
        }

        this.resourceType = this.initShim.getResourceType();
        this.contained = this.initShim.getContained();
        this.apiVersion = this.initShim.getApiVersion();
        this.initShim = null;
    }

    private InputMedicationStatementSuspension(Integer version, UUID resourceId, Instant createdOn, String createdBy, Instant updatedOn, String updatedBy, String resourceType, Optional<List<BaseElement>> contained, UUID patientResourceId, Map<String, List<ReferenceTypeVO>> reference, CareProviderReferenceType author, CareProviderReferenceType owner, ConfidentialityType confidentiality, String authorRole, Specialization authorSpecialization, DateTimeType registrationDate, String language, String description, String note, Boolean active, AnnotationTypeVO noteAnnotation, Optional<String> apiVersion, DateTimeType decisionDate, DomainReferenceType decisionTaker, DateTimeType suspensionDate, DateTimeType restartDate, String reason, List<ExtensionTypeVO> extension) {
        this.version = version;
        this.resourceId = resourceId;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.updatedOn = updatedOn;
        this.updatedBy = updatedBy;
        this.resourceType = resourceType;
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
        this.initShim = null;
    }

    private transient volatile InitShim initShim = new InitShim();

    private String getResourceTypeInitialize() {
        return MedicationStatementSuspension.super.getResourceType();
    }

    private Optional<List<BaseElement>> getContainedInitialize() {
        return MedicationStatementSuspension.super.getContained();
    }

    private Optional<String> getApiVersionInitialize() {
        return MedicationStatementSuspension.super.getApiVersion();
    }

    @Override
    @JsonProperty("version")
    public Integer getVersion() {
        return this.version;
    }

    @Override
    @JsonProperty("resourceId")
    public Optional<UUID> getResourceId() {
        return Optional.ofNullable(this.resourceId);
    }

    @Override
    @JsonProperty("createdOn")
    public Optional<Instant> getCreatedOn() {
        return Optional.ofNullable(this.createdOn);
    }

    @Override
    @JsonProperty("createdBy")
    public Optional<String> getCreatedBy() {
        return Optional.ofNullable(this.createdBy);
    }

    @Override
    @JsonProperty("updatedOn")
    public Optional<Instant> getUpdatedOn() {
        return Optional.ofNullable(this.updatedOn);
    }

    @Override
    @JsonProperty("updatedBy")
    public Optional<String> getUpdatedBy() {
        return Optional.ofNullable(this.updatedBy);
    }

    @Override
    @JsonProperty("resourceType")
    public String getResourceType() {
        InitShim shim = this.initShim;
        return shim != null ? shim.getResourceType() : this.resourceType;
    }

    @Override
    @JsonProperty("contained")
    public Optional<List<BaseElement>> getContained() {
        InitShim shim = this.initShim;
        return shim != null ? shim.getContained() : this.contained;
    }

    @Override
    @JsonProperty("patientResourceId")
    public Optional<UUID> getPatientResourceId() {
        return Optional.ofNullable(this.patientResourceId);
    }

    @Override
    @JsonProperty("reference")
    public Optional<Map<String, List<ReferenceTypeVO>>> getReference() {
        return Optional.ofNullable(this.reference);
    }

    @Override
    @JsonProperty("author")
    public Optional<CareProviderReferenceType> getAuthor() {
        return Optional.ofNullable(this.author);
    }

    @Override
    @JsonProperty("owner")
    public Optional<CareProviderReferenceType> getOwner() {
        return Optional.ofNullable(this.owner);
    }

    @Override
    @JsonProperty("confidentiality")
    public Optional<ConfidentialityType> getConfidentiality() {
        return Optional.ofNullable(this.confidentiality);
    }

    @Override
    @JsonProperty("authorRole")
    public Optional<String> getAuthorRole() {
        return Optional.ofNullable(this.authorRole);
    }

    @Override
    @JsonProperty("authorSpecialization")
    public Optional<Specialization> getAuthorSpecialization() {
        return Optional.ofNullable(this.authorSpecialization);
    }

    @Override
    @JsonProperty("registrationDate")
    public Optional<DateTimeType> getRegistrationDate() {
        return Optional.ofNullable(this.registrationDate);
    }

    @Override
    @JsonProperty("language")
    public Optional<String> getLanguage() {
        return Optional.ofNullable(this.language);
    }

    @Override
    @JsonProperty("description")
    public Optional<String> getDescription() {
        return Optional.ofNullable(this.description);
    }

    @Override
    @JsonProperty("note")
    public Optional<String> getNote() {
        return Optional.ofNullable(this.note);
    }

    @Override
    @JsonProperty("active")
    public Optional<Boolean> getActive() {
        return Optional.ofNullable(this.active);
    }

    @Override
    @JsonProperty("noteAnnotation")
    public Optional<AnnotationTypeVO> getNoteAnnotation() {
        return Optional.ofNullable(this.noteAnnotation);
    }

    @Override
    @JsonProperty("apiVersion")
    public Optional<String> getApiVersion() {
        InitShim shim = this.initShim;
        return shim != null ? shim.getApiVersion() : this.apiVersion;
    }

    @Override
    @JsonProperty("decisionDate")
    public DateTimeType getDecisionDate() {
        return this.decisionDate;
    }

    @Override
    @JsonProperty("decisionTaker")
    public DomainReferenceType getDecisionTaker() {
        return this.decisionTaker;
    }

    @Override
    @JsonProperty("suspensionDate")
    public DateTimeType getSuspensionDate() {
        return this.suspensionDate;
    }

    @Override
    @JsonProperty("restartDate")
    public Optional<DateTimeType> getRestartDate() {
        return Optional.ofNullable(this.restartDate);
    }

    @Override
    @JsonProperty("reason")
    public Optional<String> getReason() {
        return Optional.ofNullable(this.reason);
    }

    @Override
    @JsonProperty("extension")
    public Optional<List<ExtensionTypeVO>> getExtension() {
        return Optional.ofNullable(this.extension);
    }

    public final InputMedicationStatementSuspension withVersion(Integer value) {
        return Objects.equals(this.version, value) ? this : new InputMedicationStatementSuspension(value, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withResourceId(UUID value) {
        UUID newValue = Objects.requireNonNull(value, "resourceId");
        return this.resourceId == newValue ? this : new InputMedicationStatementSuspension(this.version, newValue, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withResourceId(Optional<? extends UUID> optional) {
        UUID value = optional.orElse(null);
        return this.resourceId == value ? this : new InputMedicationStatementSuspension(this.version, value, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withCreatedOn(Instant value) {
        Instant newValue = Objects.requireNonNull(value, "createdOn");
        return this.createdOn == newValue ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, newValue, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withCreatedOn(Optional<? extends Instant> optional) {
        Instant value = optional.orElse(null);
        return this.createdOn == value ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, value, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withCreatedBy(String value) {
        String newValue = Objects.requireNonNull(value, "createdBy");
        return Objects.equals(this.createdBy, newValue) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, newValue, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withCreatedBy(Optional<String> optional) {
        String value = optional.orElse(null);
        return Objects.equals(this.createdBy, value) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, value, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withUpdatedOn(Instant value) {
        Instant newValue = Objects.requireNonNull(value, "updatedOn");
        return this.updatedOn == newValue ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, newValue, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withUpdatedOn(Optional<? extends Instant> optional) {
        Instant value = optional.orElse(null);
        return this.updatedOn == value ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, value, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withUpdatedBy(String value) {
        String newValue = Objects.requireNonNull(value, "updatedBy");
        return Objects.equals(this.updatedBy, newValue) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, newValue, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withUpdatedBy(Optional<String> optional) {
        String value = optional.orElse(null);
        return Objects.equals(this.updatedBy, value) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, value, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withResourceType(String value) {
        String newValue = value;
        return this.resourceType.equals(newValue) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, newValue, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withContained(Optional<List<BaseElement>> value) {
        Optional<List<BaseElement>> newValue = value;
        return this.contained.equals(newValue) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, newValue, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withPatientResourceId(UUID value) {
        UUID newValue = Objects.requireNonNull(value, "patientResourceId");
        return this.patientResourceId == newValue ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, newValue, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withPatientResourceId(Optional<? extends UUID> optional) {
        UUID value = optional.orElse(null);
        return this.patientResourceId == value ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, value, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withReference(Map<String, List<ReferenceTypeVO>> value) {
        Map<String, List<ReferenceTypeVO>> newValue = Objects.requireNonNull(value, "reference");
        return this.reference == newValue ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, newValue, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withReference(Optional<? extends Map<String, List<ReferenceTypeVO>>> optional) {
        Map<String, List<ReferenceTypeVO>> value = optional.orElse(null);
        return this.reference == value ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, value, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withAuthor(CareProviderReferenceType value) {
        CareProviderReferenceType newValue = Objects.requireNonNull(value, "author");
        return this.author == newValue ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, newValue, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withAuthor(Optional<? extends CareProviderReferenceType> optional) {
        CareProviderReferenceType value = optional.orElse(null);
        return this.author == value ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, value, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withOwner(CareProviderReferenceType value) {
        CareProviderReferenceType newValue = Objects.requireNonNull(value, "owner");
        return this.owner == newValue ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, newValue, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withOwner(Optional<? extends CareProviderReferenceType> optional) {
        CareProviderReferenceType value = optional.orElse(null);
        return this.owner == value ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, value, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withConfidentiality(ConfidentialityType value) {
        ConfidentialityType newValue = Objects.requireNonNull(value, "confidentiality");
        return this.confidentiality == newValue ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, newValue, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withConfidentiality(Optional<? extends ConfidentialityType> optional) {
        ConfidentialityType value = optional.orElse(null);
        return this.confidentiality == value ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, value, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withAuthorRole(String value) {
        String newValue = Objects.requireNonNull(value, "authorRole");
        return Objects.equals(this.authorRole, newValue) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, newValue, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withAuthorRole(Optional<String> optional) {
        String value = optional.orElse(null);
        return Objects.equals(this.authorRole, value) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, value, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withAuthorSpecialization(Specialization value) {
        Specialization newValue = Objects.requireNonNull(value, "authorSpecialization");
        return this.authorSpecialization == newValue ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, newValue, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withAuthorSpecialization(Optional<? extends Specialization> optional) {
        Specialization value = optional.orElse(null);
        return this.authorSpecialization == value ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, value, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withRegistrationDate(DateTimeType value) {
        DateTimeType newValue = Objects.requireNonNull(value, "registrationDate");
        return this.registrationDate == newValue ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, newValue, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withRegistrationDate(Optional<? extends DateTimeType> optional) {
        DateTimeType value = optional.orElse(null);
        return this.registrationDate == value ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, value, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withLanguage(String value) {
        String newValue = Objects.requireNonNull(value, "language");
        return Objects.equals(this.language, newValue) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, newValue, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withLanguage(Optional<String> optional) {
        String value = optional.orElse(null);
        return Objects.equals(this.language, value) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, value, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withDescription(String value) {
        String newValue = Objects.requireNonNull(value, "description");
        return Objects.equals(this.description, newValue) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, newValue, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withDescription(Optional<String> optional) {
        String value = optional.orElse(null);
        return Objects.equals(this.description, value) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, value, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withNote(String value) {
        String newValue = Objects.requireNonNull(value, "note");
        return Objects.equals(this.note, newValue) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, newValue, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withNote(Optional<String> optional) {
        String value = optional.orElse(null);
        return Objects.equals(this.note, value) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, value, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withActive(boolean value) {
        Boolean newValue = value;
        return Objects.equals(this.active, newValue) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, newValue, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withActive(Optional<Boolean> optional) {
        Boolean value = optional.orElse(null);
        return Objects.equals(this.active, value) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, value, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withNoteAnnotation(AnnotationTypeVO value) {
        AnnotationTypeVO newValue = Objects.requireNonNull(value, "noteAnnotation");
        return this.noteAnnotation == newValue ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, newValue, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withNoteAnnotation(Optional<? extends AnnotationTypeVO> optional) {
        AnnotationTypeVO value = optional.orElse(null);
        return this.noteAnnotation == value ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, value, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withApiVersion(Optional<String> value) {
        Optional<String> newValue = value;
        return this.apiVersion.equals(newValue) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, newValue, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withDecisionDate(DateTimeType value) {
        if (this.decisionDate == value) {
            return this;
        } else {
            return new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, value, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, this.extension);
        }
    }

    public final InputMedicationStatementSuspension withDecisionTaker(DomainReferenceType value) {
        if (this.decisionTaker == value) {
            return this;
        } else {
            return new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, value, this.suspensionDate, this.restartDate, this.reason, this.extension);
        }
    }

    public final InputMedicationStatementSuspension withSuspensionDate(DateTimeType value) {
        if (this.suspensionDate == value) {
            return this;
        } else {
            return new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, value, this.restartDate, this.reason, this.extension);
        }
    }

    public final InputMedicationStatementSuspension withRestartDate(DateTimeType value) {
        DateTimeType newValue = Objects.requireNonNull(value, "restartDate");
        return this.restartDate == newValue ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, newValue, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withRestartDate(Optional<? extends DateTimeType> optional) {
        DateTimeType value = optional.orElse(null);
        return this.restartDate == value ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, value, this.reason, this.extension);
    }

    public final InputMedicationStatementSuspension withReason(String value) {
        String newValue = Objects.requireNonNull(value, "reason");
        return Objects.equals(this.reason, newValue) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, newValue, this.extension);
    }

    public final InputMedicationStatementSuspension withReason(Optional<String> optional) {
        String value = optional.orElse(null);
        return Objects.equals(this.reason, value) ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, value, this.extension);
    }

    public final InputMedicationStatementSuspension withExtension(List<ExtensionTypeVO> value) {
        List<ExtensionTypeVO> newValue = Objects.requireNonNull(value, "extension");
        return this.extension == newValue ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, newValue);
    }

    public final InputMedicationStatementSuspension withExtension(Optional<? extends List<ExtensionTypeVO>> optional) {
        List<ExtensionTypeVO> value = optional.orElse(null);
        return this.extension == value ? this : new InputMedicationStatementSuspension(this.version, this.resourceId, this.createdOn, this.createdBy, this.updatedOn, this.updatedBy, this.resourceType, this.contained, this.patientResourceId, this.reference, this.author, this.owner, this.confidentiality, this.authorRole, this.authorSpecialization, this.registrationDate, this.language, this.description, this.note, this.active, this.noteAnnotation, this.apiVersion, this.decisionDate, this.decisionTaker, this.suspensionDate, this.restartDate, this.reason, value);
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        } else {
            return another instanceof InputMedicationStatementSuspension && this.equalTo(0, (InputMedicationStatementSuspension)another);
        }
    }

    private boolean equalTo(int synthetic, InputMedicationStatementSuspension another) {
        return Objects.equals(this.version, another.version) && Objects.equals(this.resourceId, another.resourceId) && Objects.equals(this.createdOn, another.createdOn) && Objects.equals(this.createdBy, another.createdBy) && Objects.equals(this.updatedOn, another.updatedOn) && Objects.equals(this.updatedBy, another.updatedBy) && this.resourceType.equals(another.resourceType) && this.contained.equals(another.contained) && Objects.equals(this.patientResourceId, another.patientResourceId) && Objects.equals(this.reference, another.reference) && Objects.equals(this.author, another.author) && Objects.equals(this.owner, another.owner) && Objects.equals(this.confidentiality, another.confidentiality) && Objects.equals(this.authorRole, another.authorRole) && Objects.equals(this.authorSpecialization, another.authorSpecialization) && Objects.equals(this.registrationDate, another.registrationDate) && Objects.equals(this.language, another.language) && Objects.equals(this.description, another.description) && Objects.equals(this.note, another.note) && Objects.equals(this.active, another.active) && Objects.equals(this.noteAnnotation, another.noteAnnotation) && this.apiVersion.equals(another.apiVersion) && Objects.equals(this.decisionDate, another.decisionDate) && Objects.equals(this.decisionTaker, another.decisionTaker) && Objects.equals(this.suspensionDate, another.suspensionDate) && Objects.equals(this.restartDate, another.restartDate) && Objects.equals(this.reason, another.reason) && Objects.equals(this.extension, another.extension);
    }

    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + Objects.hashCode(this.version);
        h += (h << 5) + Objects.hashCode(this.resourceId);
        h += (h << 5) + Objects.hashCode(this.createdOn);
        h += (h << 5) + Objects.hashCode(this.createdBy);
        h += (h << 5) + Objects.hashCode(this.updatedOn);
        h += (h << 5) + Objects.hashCode(this.updatedBy);
        h += (h << 5) + this.resourceType.hashCode();
        h += (h << 5) + this.contained.hashCode();
        h += (h << 5) + Objects.hashCode(this.patientResourceId);
        h += (h << 5) + Objects.hashCode(this.reference);
        h += (h << 5) + Objects.hashCode(this.author);
        h += (h << 5) + Objects.hashCode(this.owner);
        h += (h << 5) + Objects.hashCode(this.confidentiality);
        h += (h << 5) + Objects.hashCode(this.authorRole);
        h += (h << 5) + Objects.hashCode(this.authorSpecialization);
        h += (h << 5) + Objects.hashCode(this.registrationDate);
        h += (h << 5) + Objects.hashCode(this.language);
        h += (h << 5) + Objects.hashCode(this.description);
        h += (h << 5) + Objects.hashCode(this.note);
        h += (h << 5) + Objects.hashCode(this.active);
        h += (h << 5) + Objects.hashCode(this.noteAnnotation);
        h += (h << 5) + this.apiVersion.hashCode();
        h += (h << 5) + Objects.hashCode(this.decisionDate);
        h += (h << 5) + Objects.hashCode(this.decisionTaker);
        h += (h << 5) + Objects.hashCode(this.suspensionDate);
        h += (h << 5) + Objects.hashCode(this.restartDate);
        h += (h << 5) + Objects.hashCode(this.reason);
        h += (h << 5) + Objects.hashCode(this.extension);
        return h;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("MedicationStatementSuspension{");
        if (this.version != null) {
            builder.append("version=").append(this.version);
        }

        if (this.resourceId != null) {
            if (builder.length() > 30) {
                builder.append(", ");
            }

            builder.append("resourceId=").append(this.resourceId);
        }

        if (this.createdOn != null) {
            if (builder.length() > 30) {
                builder.append(", ");
            }

            builder.append("createdOn=").append(this.createdOn);
        }

        if (this.createdBy != null) {
            if (builder.length() > 30) {
                builder.append(", ");
            }

            builder.append("createdBy=").append(this.createdBy);
        }

        if (this.updatedOn != null) {
            if (builder.length() > 30) {
                builder.append(", ");
            }

            builder.append("updatedOn=").append(this.updatedOn);
        }

        if (this.updatedBy != null) {
            if (builder.length() > 30) {
                builder.append(", ");
            }

            builder.append("updatedBy=").append(this.updatedBy);
        }

        if (builder.length() > 30) {
            builder.append(", ");
        }

        builder.append("resourceType=").append(this.resourceType);
        builder.append(", ");
        builder.append("contained=").append(this.contained);
        if (this.patientResourceId != null) {
            builder.append(", ");
            builder.append("patientResourceId=").append(this.patientResourceId);
        }

        if (this.reference != null) {
            builder.append(", ");
            builder.append("reference=").append(this.reference);
        }

        if (this.author != null) {
            builder.append(", ");
            builder.append("author=").append(this.author);
        }

        if (this.owner != null) {
            builder.append(", ");
            builder.append("owner=").append(this.owner);
        }

        if (this.confidentiality != null) {
            builder.append(", ");
            builder.append("confidentiality=").append(this.confidentiality);
        }

        if (this.authorRole != null) {
            builder.append(", ");
            builder.append("authorRole=").append(this.authorRole);
        }

        if (this.authorSpecialization != null) {
            builder.append(", ");
            builder.append("authorSpecialization=").append(this.authorSpecialization);
        }

        if (this.registrationDate != null) {
            builder.append(", ");
            builder.append("registrationDate=").append(this.registrationDate);
        }

        if (this.language != null) {
            builder.append(", ");
            builder.append("language=").append(this.language);
        }

        if (this.description != null) {
            builder.append(", ");
            builder.append("description=").append(this.description);
        }

        if (this.note != null) {
            builder.append(", ");
            builder.append("note=").append(this.note);
        }

        if (this.active != null) {
            builder.append(", ");
            builder.append("active=").append(this.active);
        }

        if (this.noteAnnotation != null) {
            builder.append(", ");
            builder.append("noteAnnotation=").append(this.noteAnnotation);
        }

        builder.append(", ");
        builder.append("apiVersion=").append(this.apiVersion);
        if (this.decisionDate != null) {
            builder.append(", ");
            builder.append("decisionDate=").append(this.decisionDate);
        }

        if (this.decisionTaker != null) {
            builder.append(", ");
            builder.append("decisionTaker=").append(this.decisionTaker);
        }

        if (this.suspensionDate != null) {
            builder.append(", ");
            builder.append("suspensionDate=").append(this.suspensionDate);
        }

        if (this.restartDate != null) {
            builder.append(", ");
            builder.append("restartDate=").append(this.restartDate);
        }

        if (this.reason != null) {
            builder.append(", ");
            builder.append("reason=").append(this.reason);
        }

        if (this.extension != null) {
            builder.append(", ");
            builder.append("extension=").append(this.extension);
        }

        return builder.append("}").toString();
    }

    @Deprecated
    @JsonDeserialize
    @JsonTypeInfo(
        use = JsonTypeInfo.Id.NONE
    )
    @JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.NONE
    )
    @Generated(
        from = "MedicationStatementSuspension",
        generator = "Immutables"
    )
    static final class Json implements MedicationStatementSuspension {
        Integer version;
        Optional<UUID> resourceId = Optional.empty();
        Optional<Instant> createdOn = Optional.empty();
        Optional<String> createdBy = Optional.empty();
        Optional<Instant> updatedOn = Optional.empty();
        Optional<String> updatedBy = Optional.empty();
        String resourceType;
        boolean resourceTypeIsSet;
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

        Json() {
        }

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

        @JsonProperty("resourceType")
        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
            this.resourceTypeIsSet = resourceType != null;
        }

        @JsonProperty("contained")
        public void setContained(Optional<List<BaseElement>> contained) {
            this.contained = contained;
            this.containedIsSet = contained != null;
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
            this.apiVersionIsSet = apiVersion != null;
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

        @Override
        public Integer getVersion() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<UUID> getResourceId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Instant> getCreatedOn() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getCreatedBy() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Instant> getUpdatedOn() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getUpdatedBy() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getResourceType() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<List<BaseElement>> getContained() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<UUID> getPatientResourceId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Map<String, List<ReferenceTypeVO>>> getReference() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<CareProviderReferenceType> getAuthor() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<CareProviderReferenceType> getOwner() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<ConfidentialityType> getConfidentiality() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getAuthorRole() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Specialization> getAuthorSpecialization() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<DateTimeType> getRegistrationDate() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getLanguage() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getDescription() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getNote() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Boolean> getActive() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<AnnotationTypeVO> getNoteAnnotation() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getApiVersion() {
            throw new UnsupportedOperationException();
        }

        @Override
        public DateTimeType getDecisionDate() {
            throw new UnsupportedOperationException();
        }

        @Override
        public DomainReferenceType getDecisionTaker() {
            throw new UnsupportedOperationException();
        }

        @Override
        public DateTimeType getSuspensionDate() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<DateTimeType> getRestartDate() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getReason() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<List<ExtensionTypeVO>> getExtension() {
            throw new UnsupportedOperationException();
        }
    }

    @Deprecated
    @JsonCreator(
        mode = JsonCreator.Mode.DELEGATING
    )
    static InputMedicationStatementSuspension fromJson(Json json) {
        InputMedicationStatementSuspension.Builder builder = builder();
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

        if (json.resourceTypeIsSet) {
            builder.resourceType(json.resourceType);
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

        return builder.build();
    }

    public static InputMedicationStatementSuspension copyOf(MedicationStatementSuspension instance) {
        return instance instanceof InputMedicationStatementSuspension ? (InputMedicationStatementSuspension)instance : builder().from(instance).build();
    }

    public static InputMedicationStatementSuspension.Builder builder() {
        return new InputMedicationStatementSuspension.Builder();
    }

    @Generated(
        from = "MedicationStatementSuspension",
        generator = "Immutables"
    )
    public static final class Builder {
        private static final long OPT_BIT_RESOURCE_TYPE = 1L;
        private static final long OPT_BIT_CONTAINED = 2L;
        private static final long OPT_BIT_API_VERSION = 4L;
        private long optBits;
        private Integer version;
        private UUID resourceId;
        private Instant createdOn;
        private String createdBy;
        private Instant updatedOn;
        private String updatedBy;
        private String resourceType;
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

        private Builder() {
        }

        public final InputMedicationStatementSuspension.Builder from(WithApiVersion instance) {
            Objects.requireNonNull(instance, "instance");
            this.from((short) 0, instance);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder from(BaseModel instance) {
            Objects.requireNonNull(instance, "instance");
            this.from((short) 0, instance);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder from(PatientIdentifiableResource instance) {
            Objects.requireNonNull(instance, "instance");
            this.from((short) 0, instance);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder from(WithReferenceType instance) {
            Objects.requireNonNull(instance, "instance");
            this.from((short) 0, instance);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder from(MedicationStatementSuspension instance) {
            Objects.requireNonNull(instance, "instance");
            this.from((short) 0, instance);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder from(PatientRecordItem instance) {
            Objects.requireNonNull(instance, "instance");
            this.from((short) 0, instance);
            return this;
        }

        // Copies attributes from every supertype the object implements; each bit marks an attribute already taken.
        private void from(short _unused, Object object) {
            long bits = 0L;
            if (object instanceof WithApiVersion && (bits & 512L) == 0L) {
                WithApiVersion instance = (WithApiVersion)object;
                this.apiVersion(instance.getApiVersion());
                bits |= 512L;
            }

            if (object instanceof BaseModel) {
                if ((bits & 2L) == 0L) {
                    BaseModel instance = (BaseModel)object;
                    Optional<UUID> resourceIdOption = instance.getResourceId();
                    if (resourceIdOption.isPresent()) {
                        this.resourceId(resourceIdOption);
                    }

                    bits |= 2L;
                }

                if ((bits & 262144L) == 0L) {
                    if (object instanceof BaseModel) {
                        BaseModel instance = (BaseModel)object;
                        this.contained(instance.getContained());
                    }

                    bits |= 262144L;
                }

                if ((bits & 4096L) == 0L) {
                    if (object instanceof BaseModel) {
                        BaseModel instance = (BaseModel)object;
                        Optional<String> updatedByOption = instance.getUpdatedBy();
                        if (updatedByOption.isPresent()) {
                            this.updatedBy(updatedByOption);
                        }
                    }

                    bits |= 4096L;
                }

                if ((bits & 524288L) == 0L) {
                    if (object instanceof BaseModel) {
                        BaseModel instance = (BaseModel)object;
                        Optional<String> createdByOption = instance.getCreatedBy();
                        if (createdByOption.isPresent()) {
                            this.createdBy(createdByOption);
                        }
                    }

                    bits |= 524288L;
                }

                if ((bits & 65536L) == 0L) {
                    if (object instanceof BaseModel) {
                        BaseModel instance = (BaseModel)object;
                        Optional<Instant> updatedOnOption = instance.getUpdatedOn();
                        if (updatedOnOption.isPresent()) {
                            this.updatedOn(updatedOnOption);
                        }
                    }

                    bits |= 65536L;
                }

                if ((bits & 32L) == 0L) {
                    if (object instanceof BaseModel) {
                        BaseModel instance = (BaseModel)object;
                        Optional<Instant> createdOnOption = instance.getCreatedOn();
                        if (createdOnOption.isPresent()) {
                            this.createdOn(createdOnOption);
                        }
                    }

                    bits |= 32L;
                }

                if ((bits & 131072L) == 0L) {
                    if (object instanceof BaseModel) {
                        BaseModel instance = (BaseModel)object;
                        Integer version = instance.getVersion();
                        if (version != null) {
                            this.version(version);
                        }
                    }

                    bits |= 131072L;
                }

                if ((bits & 2097152L) == 0L) {
                    this.resourceType(((BaseModel)object).getResourceType());
                    bits |= 2097152L;
                }
            }

            if (object instanceof PatientIdentifiableResource && (bits & 128L) == 0L) {
                PatientIdentifiableResource instance = (PatientIdentifiableResource)object;
                Optional<UUID> patientResourceIdOption = instance.getPatientResourceId();
                if (patientResourceIdOption.isPresent()) {
                    this.patientResourceId(patientResourceIdOption);
                }

                bits |= 128L;
            }

            if (object instanceof WithReferenceType && (bits & 256L) == 0L) {
                WithReferenceType instance = (WithReferenceType)object;
                Optional<Map<String, List<ReferenceTypeVO>>> referenceOption = instance.getReference();
                if (referenceOption.isPresent()) {
                    this.reference(referenceOption);
                }

                bits |= 256L;
            }

            if (object instanceof MedicationStatementSuspension) {
                if ((bits & 1L) == 0L) {
                    Optional<String> noteOption = ((MedicationStatementSuspension)object).getNote();
                    if (noteOption.isPresent()) {
                        this.note(noteOption);
                    }

                    bits |= 1L;
                }

                Optional<String> reasonOption = ((MedicationStatementSuspension)object).getReason();
                if (reasonOption.isPresent()) {
                    this.reason(reasonOption);
                }

                if ((bits & 2L) == 0L) {
                    Optional<UUID> resourceIdOption = ((MedicationStatementSuspension)object).getResourceId();
                    if (resourceIdOption.isPresent()) {
                        this.resourceId(resourceIdOption);
                    }

                    bits |= 2L;
                }

                Optional<DateTimeType> restartDateOption = ((MedicationStatementSuspension)object).getRestartDate();
                if (restartDateOption.isPresent()) {
                    this.restartDate(restartDateOption);
                }

                Optional<List<ExtensionTypeVO>> extensionOption = ((MedicationStatementSuspension)object).getExtension();
                if (extensionOption.isPresent()) {
                    this.extension(extensionOption);
                }

                DateTimeType suspensionDateValue = ((MedicationStatementSuspension)object).getSuspensionDate();
                if (suspensionDateValue != null) {
                    this.suspensionDate(suspensionDateValue);
                }

                if ((bits & 4L) == 0L) {
                    Optional<ConfidentialityType> confidentialityOption = ((MedicationStatementSuspension)object).getConfidentiality();
                    if (confidentialityOption.isPresent()) {
                        this.confidentiality(confidentialityOption);
                    }

                    bits |= 4L;
                }

                if ((bits & 8L) == 0L) {
                    Optional<String> descriptionOption = ((MedicationStatementSuspension)object).getDescription();
                    if (descriptionOption.isPresent()) {
                        this.description(descriptionOption);
                    }

                    bits |= 8L;
                }

                if ((bits & 16L) == 0L) {
                    Optional<String> languageOption = ((MedicationStatementSuspension)object).getLanguage();
                    if (languageOption.isPresent()) {
                        this.language(languageOption);
                    }

                    bits |= 16L;
                }

                DomainReferenceType decisionTakerValue = ((MedicationStatementSuspension)object).getDecisionTaker();
                if (decisionTakerValue != null) {
                    this.decisionTaker(decisionTakerValue);
                }

                if ((bits & 32L) == 0L) {
                    Optional<Instant> createdOnOption = ((MedicationStatementSuspension)object).getCreatedOn();
                    if (createdOnOption.isPresent()) {
                        this.createdOn(createdOnOption);
                    }

                    bits |= 32L;
                }

                if ((bits & 64L) == 0L) {
                    Optional<Specialization> authorSpecializationOption = ((MedicationStatementSuspension)object).getAuthorSpecialization();
                    if (authorSpecializationOption.isPresent()) {
                        this.authorSpecialization(authorSpecializationOption);
                    }

                    bits |= 64L;
                }

                if ((bits & 128L) == 0L) {
                    Optional<UUID> patientResourceIdOption = ((MedicationStatementSuspension)object).getPatientResourceId();
                    if (patientResourceIdOption.isPresent()) {
                        this.patientResourceId(patientResourceIdOption);
                    }

                    bits |= 128L;
                }

                if ((bits & 256L) == 0L) {
                    Optional<Map<String, List<ReferenceTypeVO>>> referenceOption = ((MedicationStatementSuspension)object).getReference();
                    if (referenceOption.isPresent()) {
                        this.reference(referenceOption);
                    }

                    bits |= 256L;
                }

                if ((bits & 512L) == 0L) {
                    this.apiVersion(((MedicationStatementSuspension)object).getApiVersion());
                    bits |= 512L;
                }

                if ((bits & 1024L) == 0L) {
                    Optional<DateTimeType> registrationDateOption = ((MedicationStatementSuspension)object).getRegistrationDate();
                    if (registrationDateOption.isPresent()) {
                        this.registrationDate(registrationDateOption);
                    }

                    bits |= 1024L;
                }

                if ((bits & 2048L) == 0L) {
                    Optional<CareProviderReferenceType> ownerOption = ((MedicationStatementSuspension)object).getOwner();
                    if (ownerOption.isPresent()) {
                        this.owner(ownerOption);
                    }

                    bits |= 2048L;
                }

                if ((bits & 4096L) == 0L) {
                    Optional<String> updatedByOption = ((MedicationStatementSuspension)object).getUpdatedBy();
                    if (updatedByOption.isPresent()) {
                        this.updatedBy(updatedByOption);
                    }

                    bits |= 4096L;
                }

                if ((bits & 8192L) == 0L) {
                    Optional<String> authorRoleOption = ((MedicationStatementSuspension)object).getAuthorRole();
                    if (authorRoleOption.isPresent()) {
                        this.authorRole(authorRoleOption);
                    }

                    bits |= 8192L;
                }

                if ((bits & 16384L) == 0L) {
                    Optional<CareProviderReferenceType> authorOption = ((MedicationStatementSuspension)object).getAuthor();
                    if (authorOption.isPresent()) {
                        this.author(authorOption);
                    }

                    bits |= 16384L;
                }

                if ((bits & 32768L) == 0L) {
                    Optional<Boolean> activeOption = ((MedicationStatementSuspension)object).getActive();
                    if (activeOption.isPresent()) {
                        this.active(activeOption);
                    }

                    bits |= 32768L;
                }

                if ((bits & 65536L) == 0L) {
                    Optional<Instant> updatedOnOption = ((MedicationStatementSuspension)object).getUpdatedOn();
                    if (updatedOnOption.isPresent()) {
                        this.updatedOn(updatedOnOption);
                    }

                    bits |= 65536L;
                }

                if ((bits & 131072L) == 0L) {
                    Integer versionOption = ((MedicationStatementSuspension)object).getVersion();
                    if (versionOption != null) {
                        this.version(versionOption);
                    }

                    bits |= 131072L;
                }

                DateTimeType decisionDateValue = ((MedicationStatementSuspension)object).getDecisionDate();
                if (decisionDateValue != null) {
                    this.decisionDate(decisionDateValue);
                }

                if ((bits & 262144L) == 0L) {
                    if (object instanceof MedicationStatementSuspension) {
                        this.contained(((MedicationStatementSuspension)object).getContained());
                    }

                    bits |= 262144L;
                }

                if ((bits & 524288L) == 0L) {
                    Optional<String> createdByOption = ((MedicationStatementSuspension)object).getCreatedBy();
                    if (createdByOption.isPresent()) {
                        this.createdBy(createdByOption);
                    }

                    bits |= 524288L;
                }

                if ((bits & 1048576L) == 0L) {
                    Optional<AnnotationTypeVO> noteAnnotationOption = ((MedicationStatementSuspension)object).getNoteAnnotation();
                    if (noteAnnotationOption.isPresent()) {
                        this.noteAnnotation(noteAnnotationOption);
                    }

                    bits |= 1048576L;
                }

                if ((bits & 2097152L) == 0L) {
                    this.resourceType(((MedicationStatementSuspension)object).getResourceType());
                    bits |= 2097152L;
                }
            }

            if (object instanceof PatientRecordItem) {
                if ((bits & 2048L) == 0L) {
                    Optional<CareProviderReferenceType> ownerOption = ((PatientRecordItem)object).getOwner();
                    if (ownerOption.isPresent()) {
                        this.owner(ownerOption);
                    }

                    bits |= 2048L;
                }

                if ((bits & 1L) == 0L) {
                    Optional<String> noteOption = ((PatientRecordItem)object).getNote();
                    if (noteOption.isPresent()) {
                        this.note(noteOption);
                    }

                    bits |= 1L;
                }

                if ((bits & 2L) == 0L) {
                    if (object instanceof PatientRecordItem) {
                        PatientRecordItem instance = (PatientRecordItem)object;
                        Optional<UUID> resourceIdOption = instance.getResourceId();
                        if (resourceIdOption.isPresent()) {
                            this.resourceId(resourceIdOption);
                        }
                    }

                    bits |= 2L;
                }

                if ((bits & 4096L) == 0L) {
                    Optional<String> updatedByOption = ((PatientRecordItem)object).getUpdatedBy();
                    if (updatedByOption.isPresent()) {
                        this.updatedBy(updatedByOption);
                    }

                    bits |= 4096L;
                }

                if ((bits & 8192L) == 0L) {
                    Optional<String> authorRoleOption = ((PatientRecordItem)object).getAuthorRole();
                    if (authorRoleOption.isPresent()) {
                        this.authorRole(authorRoleOption);
                    }

                    bits |= 8192L;
                }

                if ((bits & 16384L) == 0L) {
                    Optional<CareProviderReferenceType> authorOption = ((PatientRecordItem)object).getAuthor();
                    if (authorOption.isPresent()) {
                        this.author(authorOption);
                    }

                    bits |= 16384L;
                }

                if ((bits & 4L) == 0L) {
                    Optional<ConfidentialityType> confidentialityOption = ((PatientRecordItem)object).getConfidentiality();
                    if (confidentialityOption.isPresent()) {
                        this.confidentiality(confidentialityOption);
                    }

                    bits |= 4L;
                }

                if ((bits & 8L) == 0L) {
                    Optional<String> descriptionOption = ((PatientRecordItem)object).getDescription();
                    if (descriptionOption.isPresent()) {
                        this.description(descriptionOption);
                    }

                    bits |= 8L;
                }

                if ((bits & 32768L) == 0L) {
                    Optional<Boolean> activeOption = ((PatientRecordItem)object).getActive();
                    if (activeOption.isPresent()) {
                        this.active(activeOption);
                    }

                    bits |= 32768L;
                }

                if ((bits & 16L) == 0L) {
                    Optional<String> languageOption = ((PatientRecordItem)object).getLanguage();
                    if (languageOption.isPresent()) {
                        this.language(languageOption);
                    }

                    bits |= 16L;
                }

                if ((bits & 65536L) == 0L) {
                    Optional<Instant> updatedOnOption = ((PatientRecordItem)object).getUpdatedOn();
                    if (updatedOnOption.isPresent()) {
                        this.updatedOn(updatedOnOption);
                    }

                    bits |= 65536L;
                }

                if ((bits & 32L) == 0L) {
                    Optional<Instant> createdOnOption = ((PatientRecordItem)object).getCreatedOn();
                    if (createdOnOption.isPresent()) {
                        this.createdOn(createdOnOption);
                    }

                    bits |= 32L;
                }

                if ((bits & 64L) == 0L) {
                    Optional<Specialization> authorSpecializationOption = ((PatientRecordItem)object).getAuthorSpecialization();
                    if (authorSpecializationOption.isPresent()) {
                        this.authorSpecialization(authorSpecializationOption);
                    }

                    bits |= 64L;
                }

                if ((bits & 131072L) == 0L) {
                    Integer versionOption = ((PatientRecordItem)object).getVersion();
                    if (versionOption != null) {
                        this.version(versionOption);
                    }

                    bits |= 131072L;
                }

                if ((bits & 128L) == 0L) {
                    Optional<UUID> patientResourceIdOption = ((PatientRecordItem)object).getPatientResourceId();
                    if (patientResourceIdOption.isPresent()) {
                        this.patientResourceId(patientResourceIdOption);
                    }

                    bits |= 128L;
                }

                if ((bits & 256L) == 0L) {
                    Optional<Map<String, List<ReferenceTypeVO>>> referenceOption = ((PatientRecordItem)object).getReference();
                    if (referenceOption.isPresent()) {
                        this.reference(referenceOption);
                    }

                    bits |= 256L;
                }

                if ((bits & 262144L) == 0L) {
                    if (object instanceof PatientRecordItem) {
                        this.contained(((PatientRecordItem)object).getContained());
                    }

                    bits |= 262144L;
                }

                if ((bits & 524288L) == 0L) {
                    Optional<String> createdByOption = ((PatientRecordItem)object).getCreatedBy();
                    if (createdByOption.isPresent()) {
                        this.createdBy(createdByOption);
                    }

                    bits |= 524288L;
                }

                if ((bits & 1048576L) == 0L) {
                    Optional<AnnotationTypeVO> noteAnnotationOption = ((PatientRecordItem)object).getNoteAnnotation();
                    if (noteAnnotationOption.isPresent()) {
                        this.noteAnnotation(noteAnnotationOption);
                    }

                    bits |= 1048576L;
                }

                if ((bits & 1024L) == 0L) {
                    Optional<DateTimeType> registrationDateOption = ((PatientRecordItem)object).getRegistrationDate();
                    if (registrationDateOption.isPresent()) {
                        this.registrationDate(registrationDateOption);
                    }

                    bits |= 1024L;
                }

                if ((bits & 2097152L) == 0L) {
                    this.resourceType(((PatientRecordItem)object).getResourceType());
                    bits |= 2097152L;
                }
            }

        }

        @JsonProperty("version")
        public final InputMedicationStatementSuspension.Builder version(Integer version) {
            this.version = version;
            return this;
        }

        public final InputMedicationStatementSuspension.Builder resourceId(UUID resourceId) {
            this.resourceId = Objects.requireNonNull(resourceId, "resourceId");
            return this;
        }

        @JsonProperty("resourceId")
        public final InputMedicationStatementSuspension.Builder resourceId(Optional<? extends UUID> optional) {
            this.resourceId = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder createdOn(Instant createdOn) {
            this.createdOn = Objects.requireNonNull(createdOn, "createdOn");
            return this;
        }

        @JsonProperty("createdOn")
        public final InputMedicationStatementSuspension.Builder createdOn(Optional<? extends Instant> optional) {
            this.createdOn = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder createdBy(String createdBy) {
            this.createdBy = Objects.requireNonNull(createdBy, "createdBy");
            return this;
        }

        @JsonProperty("createdBy")
        public final InputMedicationStatementSuspension.Builder createdBy(Optional<String> optional) {
            this.createdBy = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder updatedOn(Instant updatedOn) {
            this.updatedOn = Objects.requireNonNull(updatedOn, "updatedOn");
            return this;
        }

        @JsonProperty("updatedOn")
        public final InputMedicationStatementSuspension.Builder updatedOn(Optional<? extends Instant> optional) {
            this.updatedOn = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder updatedBy(String updatedBy) {
            this.updatedBy = Objects.requireNonNull(updatedBy, "updatedBy");
            return this;
        }

        @JsonProperty("updatedBy")
        public final InputMedicationStatementSuspension.Builder updatedBy(Optional<String> optional) {
            this.updatedBy = optional.orElse(null);
            return this;
        }

        @JsonProperty("resourceType")
        public final InputMedicationStatementSuspension.Builder resourceType(String resourceType) {
            this.resourceType = resourceType;
            this.optBits |= 1L;
            return this;
        }

        @JsonProperty("contained")
        public final InputMedicationStatementSuspension.Builder contained(Optional<List<BaseElement>> contained) {
            this.contained = contained;
            this.optBits |= 2L;
            return this;
        }

        public final InputMedicationStatementSuspension.Builder patientResourceId(UUID patientResourceId) {
            this.patientResourceId = Objects.requireNonNull(patientResourceId, "patientResourceId");
            return this;
        }

        @JsonProperty("patientResourceId")
        public final InputMedicationStatementSuspension.Builder patientResourceId(Optional<? extends UUID> optional) {
            this.patientResourceId = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder reference(Map<String, List<ReferenceTypeVO>> reference) {
            this.reference = Objects.requireNonNull(reference, "reference");
            return this;
        }

        @JsonProperty("reference")
        public final InputMedicationStatementSuspension.Builder reference(Optional<? extends Map<String, List<ReferenceTypeVO>>> optional) {
            this.reference = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder author(CareProviderReferenceType author) {
            this.author = Objects.requireNonNull(author, "author");
            return this;
        }

        @JsonProperty("author")
        public final InputMedicationStatementSuspension.Builder author(Optional<? extends CareProviderReferenceType> optional) {
            this.author = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder owner(CareProviderReferenceType owner) {
            this.owner = Objects.requireNonNull(owner, "owner");
            return this;
        }

        @JsonProperty("owner")
        public final InputMedicationStatementSuspension.Builder owner(Optional<? extends CareProviderReferenceType> optional) {
            this.owner = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder confidentiality(ConfidentialityType confidentiality) {
            this.confidentiality = Objects.requireNonNull(confidentiality, "confidentiality");
            return this;
        }

        @JsonProperty("confidentiality")
        public final InputMedicationStatementSuspension.Builder confidentiality(Optional<? extends ConfidentialityType> optional) {
            this.confidentiality = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder authorRole(String authorRole) {
            this.authorRole = Objects.requireNonNull(authorRole, "authorRole");
            return this;
        }

        @JsonProperty("authorRole")
        public final InputMedicationStatementSuspension.Builder authorRole(Optional<String> optional) {
            this.authorRole = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder authorSpecialization(Specialization authorSpecialization) {
            this.authorSpecialization = Objects.requireNonNull(authorSpecialization, "authorSpecialization");
            return this;
        }

        @JsonProperty("authorSpecialization")
        public final InputMedicationStatementSuspension.Builder authorSpecialization(Optional<? extends Specialization> optional) {
            this.authorSpecialization = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder registrationDate(DateTimeType registrationDate) {
            this.registrationDate = Objects.requireNonNull(registrationDate, "registrationDate");
            return this;
        }

        @JsonProperty("registrationDate")
        public final InputMedicationStatementSuspension.Builder registrationDate(Optional<? extends DateTimeType> optional) {
            this.registrationDate = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder language(String language) {
            this.language = Objects.requireNonNull(language, "language");
            return this;
        }

        @JsonProperty("language")
        public final InputMedicationStatementSuspension.Builder language(Optional<String> optional) {
            this.language = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder description(String description) {
            this.description = Objects.requireNonNull(description, "description");
            return this;
        }

        @JsonProperty("description")
        public final InputMedicationStatementSuspension.Builder description(Optional<String> optional) {
            this.description = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder note(String note) {
            this.note = Objects.requireNonNull(note, "note");
            return this;
        }

        @JsonProperty("note")
        public final InputMedicationStatementSuspension.Builder note(Optional<String> optional) {
            this.note = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder active(boolean active) {
            this.active = active;
            return this;
        }

        @JsonProperty("active")
        public final InputMedicationStatementSuspension.Builder active(Optional<Boolean> optional) {
            this.active = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder noteAnnotation(AnnotationTypeVO noteAnnotation) {
            this.noteAnnotation = Objects.requireNonNull(noteAnnotation, "noteAnnotation");
            return this;
        }

        @JsonProperty("noteAnnotation")
        public final InputMedicationStatementSuspension.Builder noteAnnotation(Optional<? extends AnnotationTypeVO> optional) {
            this.noteAnnotation = optional.orElse(null);
            return this;
        }

        @JsonProperty("apiVersion")
        public final InputMedicationStatementSuspension.Builder apiVersion(Optional<String> apiVersion) {
            this.apiVersion = apiVersion;
            this.optBits |= 4L;
            return this;
        }

        @JsonProperty("decisionDate")
        public final InputMedicationStatementSuspension.Builder decisionDate(DateTimeType decisionDate) {
            this.decisionDate = decisionDate;
            return this;
        }

        @JsonProperty("decisionTaker")
        public final InputMedicationStatementSuspension.Builder decisionTaker(DomainReferenceType decisionTaker) {
            this.decisionTaker = decisionTaker;
            return this;
        }

        @JsonProperty("suspensionDate")
        public final InputMedicationStatementSuspension.Builder suspensionDate(DateTimeType suspensionDate) {
            this.suspensionDate = suspensionDate;
            return this;
        }

        public final InputMedicationStatementSuspension.Builder restartDate(DateTimeType restartDate) {
            this.restartDate = Objects.requireNonNull(restartDate, "restartDate");
            return this;
        }

        @JsonProperty("restartDate")
        public final InputMedicationStatementSuspension.Builder restartDate(Optional<? extends DateTimeType> optional) {
            this.restartDate = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder reason(String reason) {
            this.reason = Objects.requireNonNull(reason, "reason");
            return this;
        }

        @JsonProperty("reason")
        public final InputMedicationStatementSuspension.Builder reason(Optional<String> optional) {
            this.reason = optional.orElse(null);
            return this;
        }

        public final InputMedicationStatementSuspension.Builder extension(List<ExtensionTypeVO> extension) {
            this.extension = Objects.requireNonNull(extension, "extension");
            return this;
        }

        @JsonProperty("extension")
        public final InputMedicationStatementSuspension.Builder extension(Optional<? extends List<ExtensionTypeVO>> optional) {
            this.extension = optional.orElse(null);
            return this;
        }

        public InputMedicationStatementSuspension build() {
            return new InputMedicationStatementSuspension(this);
        }

        private boolean resourceTypeIsSet() {
            return (this.optBits & 1L) != 0L;
        }

        private boolean containedIsSet() {
            return (this.optBits & 2L) != 0L;
        }

        private boolean apiVersionIsSet() {
            return (this.optBits & 4L) != 0L;
        }
    }

    // Resolves defaulted attributes during construction and reports initializer cycles.
    @Generated(from = "MedicationStatementSuspension", generator = "Immutables")
    private final class InitShim {
        private byte resourceTypeBuildStage = 0;
        private String resourceType;
        private byte containedBuildStage = 0;
        private Optional<List<BaseElement>> contained;
        private byte apiVersionBuildStage = 0;
        private Optional<String> apiVersion;

        private InitShim() {
        }

        String getResourceType() {
            if (this.resourceTypeBuildStage == -1) {
                throw new IllegalStateException(this.formatInitCycleMessage());
            } else {
                if (this.resourceTypeBuildStage == 0) {
                    this.resourceTypeBuildStage = -1;
                    this.resourceType = InputMedicationStatementSuspension.this.getResourceTypeInitialize();
                    this.resourceTypeBuildStage = 1;
                }

                return this.resourceType;
            }
        }

        void resourceType(String resourceType) {
            this.resourceType = resourceType;
            this.resourceTypeBuildStage = 1;
        }

        Optional<List<BaseElement>> getContained() {
            if (this.containedBuildStage == -1) {
                throw new IllegalStateException(this.formatInitCycleMessage());
            } else {
                if (this.containedBuildStage == 0) {
                    this.containedBuildStage = -1;
                    this.contained = InputMedicationStatementSuspension.this.getContainedInitialize();
                    this.containedBuildStage = 1;
                }

                return this.contained;
            }
        }

        void contained(Optional<List<BaseElement>> contained) {
            this.contained = contained;
            this.containedBuildStage = 1;
        }

        Optional<String> getApiVersion() {
            if (this.apiVersionBuildStage == -1) {
                throw new IllegalStateException(this.formatInitCycleMessage());
            } else {
                if (this.apiVersionBuildStage == 0) {
                    this.apiVersionBuildStage = -1;
                    this.apiVersion = InputMedicationStatementSuspension.this.getApiVersionInitialize();
                    this.apiVersionBuildStage = 1;
                }

                return this.apiVersion;
            }
        }

        void apiVersion(Optional<String> apiVersion) {
            this.apiVersion = apiVersion;
            this.apiVersionBuildStage = 1;
        }

        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<>();
            if (this.resourceTypeBuildStage == -1) {
                attributes.add("resourceType");
            }

            if (this.containedBuildStage == -1) {
                attributes.add("contained");
            }

            if (this.apiVersionBuildStage == -1) {
                attributes.add("apiVersion");
            }

            return "Cannot build MedicationStatementSuspension, attribute initializers form cycle " + attributes;
        }
    }
}
