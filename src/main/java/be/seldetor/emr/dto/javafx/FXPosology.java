/*
 * Holds one posology (dosage schedule) as a set of JavaFX properties, so views can bind to each
 * value while JPA, JAXB and Jackson read the same data through the plain getters. Only frequency,
 * period number and period unit are mapped to columns. Every other value has a @Transient getter,
 * and the linked users, medication entry and sub contacts are kept out of XML, where numeric ID
 * fields stand in for them. Before serialising, one of the buildLinkIDs overloads fills those IDs,
 * either from the linked objects or from server IDs looked up by property path in a map of link
 * replacement tuples. map, mapTransient, cloneNested and mapServerGenerated each copy a different
 * subset of values between instances, and hasChanged compares only the three persisted values.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.IPosology;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorColumn;
import jakarta.persistence.DiscriminatorType;
import jakarta.persistence.Entity;
import jakarta.persistence.Inheritance;
import jakarta.persistence.InheritanceType;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * Posology entity backed by JavaFX properties.
 */
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "type", discriminatorType = DiscriminatorType.INTEGER)
@Entity
@Table(name = "Posology")
@XmlRootElement(name = "Posology")
@XmlType(name = "Posology")
@XmlSeeAlso(value = { FXCodedPosology.class, FXFreeTextPosology.class })
@JsonSubTypes(value = { @JsonSubTypes.Type(value = FXCodedPosology.class), @JsonSubTypes.Type(value = FXFreeTextPosology.class) })
@JsonTypeName("Posology")
public abstract class FXPosology extends FXAbstractEntity implements IPosology {
    
    // Used only by the tuple-based buildLinkIDs, to log links whose server ID is null or 0 before
    // it clears or skips them.
    private static final Logger LOG = Logger.getLogger(FXPosology.class.getName());
    
    // The string properties start as the empty string, so their getters return "" until a caller
    // explicitly stores null. The object properties start as null.
    private final SimpleStringProperty frequency = new SimpleStringProperty(this, "frequency", "");
    
    // The getter is @Transient, so JPA never stores this value. Both map and mapTransient copy it.
    private final SimpleObjectProperty<Periodicity> periodicity = new SimpleObjectProperty<>(this, "periodicity");
    
    // Its getter is deprecated, but map, mapTransient and cloneNested still copy it, and both
    // toString and toFullString print it.
    private final SimpleObjectProperty<Date> newPrescriptionDate = new SimpleObjectProperty<>(this, "newPrescriptionDate");
    
    // Persisted, and one of the three values hasChanged compares. BigDecimal equality includes
    // scale, so a stored 2 and an edited 2.0 count as different.
    private final SimpleObjectProperty<BigDecimal> periodNumber = new SimpleObjectProperty<>(this, "periodNumber");
    
    // Persisted, and checked against a 255-character limit only when the ViewGroup validation
    // group is applied. hasChanged compares it.
    private final SimpleStringProperty periodUnit = new SimpleStringProperty(this, "periodUnit", "");
    
    // Free-text value that toFullString prints but toString leaves out, as with endCondition and
    // instructionsPatient.
    private final SimpleStringProperty beginCondition = new SimpleStringProperty(this, "beginCondition", "");
    
    // Like beginCondition, it is transient and appears only in toFullString.
    private final SimpleStringProperty endCondition = new SimpleStringProperty(this, "endCondition", "");
    
    // Copied by every copy method, but hasChanged never compares it.
    private final SimpleStringProperty instructionsPatient = new SimpleStringProperty(this, "instructionsPatient", "");
    
    // Every copy method copies it together with endDateMask, so the date and its mask move as a
    // pair.
    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");
    
    // Holds no value until one is set, so getEndDateMask may return null even when endDate is set.
    private final SimpleObjectProperty<DateMaskEnum> endDateMask = new SimpleObjectProperty<>(this, "endDateMask");
    
    // Boxed Boolean with three states: null for unset, true and false. Callers that unbox it must
    // handle null.
    private final SimpleObjectProperty<Boolean> substitutable = new SimpleObjectProperty<>(this, "substitutable");
    
    // Also a three-state Boolean. toString prints null as "null".
    private final SimpleObjectProperty<Boolean> disableVitalinkSync = new SimpleObjectProperty<>(this, "disableVitalinkSync");
    
    // Starts as "" like the other strings. It is printed only by toFullString.
    private final SimpleStringProperty vitalinkUri = new SimpleStringProperty(this, "vitalinkUri", "");
    
    // Transient lookup value that mapTransient and map copy by reference.
    private final SimpleObjectProperty<AdministrationRoute> administrationRoute = new SimpleObjectProperty<>(this, "administrationRoute");
    
    // transient
    private final SimpleObjectProperty<FXDeprecatedMedicationEntry> medicationEntry = new SimpleObjectProperty<>(this, "medicationEntry");
    
    // The only value of this class that mapServerGenerated takes over from the other instance.
    private final SimpleObjectProperty<Long> origId = new SimpleObjectProperty<>(this, "origId");
    
    // Transient, and excluded from printing by @NoPrint on its getter. Both string methods still
    // include it.
    private final SimpleObjectProperty<Integer> revision = new SimpleObjectProperty<>(this, "revision");
    
    // transient
    private final SimpleObjectProperty<FXUser> outdater = new SimpleObjectProperty<>(this, "outdater");
    
    // Copied by every copy method. hasChanged does not compare it.
    private final SimpleObjectProperty<ConfidentialityType> confidentiality = new SimpleObjectProperty<>(this, "confidentiality");
    
    // transient
    private final SimpleObjectProperty<FXUser> owner = new SimpleObjectProperty<>(this, "owner");
    
    // transient
    private final SimpleObjectProperty<FXUser> assistant = new SimpleObjectProperty<>(this, "assistant");
    
    // Paired with actionDateMask in the same way that endDate is paired with endDateMask.
    private final SimpleObjectProperty<Date> actionDate = new SimpleObjectProperty<>(this, "actionDate");
    
    // Starts as null, like every object property.
    private final SimpleObjectProperty<DateMaskEnum> actionDateMask = new SimpleObjectProperty<>(this, "actionDateMask");
    
    // Transient status, printed by both string methods.
    private final SimpleObjectProperty<StatusType> status = new SimpleObjectProperty<>(this, "status");
    
    // transient
    private final SimpleObjectProperty<FXUser> author = new SimpleObjectProperty<>(this, "author");
    
    // Starts as "". It is printed only by toFullString.
    private final SimpleStringProperty freeTextContent = new SimpleStringProperty(this, "freeTextContent", "");
    
    // transient
    private Set<FXSubContact> subContactsValue = new LinkedHashSet<>();
    // The observable set wraps subContactsValue. getSubContacts hands out the backing set itself,
    // so elements added through it are not reported to this property's change listeners.
    // setSubContacts replaces both references together so they keep sharing one set.
    private final SimpleSetProperty<FXSubContact> subContacts = new SimpleSetProperty<>(this, "subContacts", FXCollections.observableSet(subContactsValue));
    
    // Three-state Boolean like substitutable.
    private final SimpleObjectProperty<Boolean> manuallyEntered = new SimpleObjectProperty<>(this, "manuallyEntered");
    
    // Free text that appears only in toFullString, as does commentToPatient.
    private final SimpleStringProperty commentToCareProfessional = new SimpleStringProperty(this, "commentToCareProfessional", "");
    
    // Starts as "" and is never compared by hasChanged.
    private final SimpleStringProperty commentToPatient = new SimpleStringProperty(this, "commentToPatient", "");
    
    // Transient despite holding the whole posology as text. Every copy method copies it.
    private final SimpleStringProperty posologyText = new SimpleStringProperty(this, "posologyText", "");
    
    // IDs for link replacement
    private Long medicationEntryID;
    // Each ID field mirrors one linked object, and XML carries it in place of that object. Its
    // value is only as current as the last buildLinkIDs call, because setOutdater and the other
    // link setters never touch it.
    private Long outdaterID;
    // Filled from getOwner() by buildLinkIDs(), or from the "owner" tuple by the path-based
    // overload.
    private Long ownerID;
    // Filled the same way as ownerID, from the assistant link or the "assistant" tuple.
    private Long assistantID;
    // Null when no author is linked, or when the author tuple has no usable server ID.
    private Long authorID;
    // Both buildLinkIDs overloads clear and refill this set in place. It is a HashSet, so
    // duplicate IDs collapse and the order of subContactsValue is lost.
    private Set<Long> subContactsIDs = new HashSet<>();


    
    /**
     * Frequency, e.g. "2 x a day", "every fourth hour".
     *
     * @return the frequency
     */
    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getFrequency() {
        // Returns "" rather than null until null is stored explicitly, because the property starts
        // as the empty string.
        return frequency.getValue();
    }

    /**
     * Frequency, e.g. "2 x a day", "every fourth hour".
     *
     * @param frequency the frequency to set
     */
    public void setFrequency(final String frequency) {
        // If frequencyProperty has been bound to another observable, JavaFX rejects this set with
        // a RuntimeException. The same holds for every setter here whose property can be bound.
        this.frequency.setValue(frequency);
    }

    /**
     * Property for frequency.
     *
     * @return the property
     */
    public SimpleStringProperty frequencyProperty() {
        return frequency;
    }

    /**
     * Period, e.g. every day, every week, every 3 weeks.
     *
     * @return the optional periodicity
     */
    @Override
    @Transient
    @XmlElement
    public Periodicity getPeriodicity() {
        // Returns null until a periodicity is set.
        return periodicity.getValue();
    }
    
    /**
     * Period, e.g. every day, every week, every 3 weeks.
     *
     * @param periodicity the periodicity to set
     */
    public void setPeriodicity(final Periodicity periodicity) {
        this.periodicity.setValue(periodicity);
    }

    // Exposes the live property, so a bound view also sees values written by map, mapTransient and
    // cloneNested.
    public SimpleObjectProperty<Periodicity> periodicityProperty() {
        return periodicity;
    }

    /**
     * Date when a renewal of prescription is expected.
     *
     * @return the (optional) new prescription date
     */
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public Date getNewPrescriptionDate() {
        // Null unless a date was set or copied in.
        return newPrescriptionDate.getValue();
    }

    /**
     * Date when a renewal of prescription is expected.
     *
     * @param newPrescriptionDate the new prescription date to set
     */
    public void setNewPrescriptionDate(final Date newPrescriptionDate) {
        this.newPrescriptionDate.setValue(newPrescriptionDate);
    }

    /**
     * Property for new prescription date.
     *
     * @return the property
     */
    public SimpleObjectProperty<Date> newPrescriptionDateProperty() {
        return newPrescriptionDate;
    }

    /**
     * How often per period.
     *
     * @return the period number, e.g. 3
     */
    @Override
    @Column
    @XmlElement
    public BigDecimal getPeriodNumber() {
        // May return null. The value is persisted as is, including its scale.
        return periodNumber.getValue();
    }

    /**
     * How often per period.
     *
     * @param periodNumber the period number to set
     */
    public void setPeriodNumber(final BigDecimal periodNumber) {
        // The number is stored by reference. BigDecimal is immutable, so sharing it with the
        // caller is harmless.
        this.periodNumber.setValue(periodNumber);
    }

    /**
     * Property for period number.
     *
     * @return the property
     */
    public SimpleObjectProperty<BigDecimal> periodNumberProperty() {
        return periodNumber;
    }

    /**
     * What is the time unit of the period, e.g. "day", "week", "month".
     *
     * @return the period unit
     */
    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getPeriodUnit() {
        // Empty by default, not null.
        return periodUnit.getValue();
    }
    
    /**
     * What is the time unit of the period, e.g. "day", "week", "month".
     *
     * @param periodUnit the period unit to set
     */
    public void setPeriodUnit(final String periodUnit) {
        this.periodUnit.setValue(periodUnit);
    }
    
    /**
     * Property for period unit.
     *
     * @return the property
     */
    public SimpleStringProperty periodUnitProperty() {
        return periodUnit;
    }

    /**
     * When to start the posology.
     *
     * @return the (optional) begin condition
     */
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public String getBeginCondition() {
        // Returns "" when never set.
        return beginCondition.getValue();
    }

    /**
     * When to start the posology.
     *
     * @param beginCondition the begin condition to set
     */
    public void setBeginCondition(final String beginCondition) {
        this.beginCondition.setValue(beginCondition);
    }

    /**
     * Property for begin condition.
     *
     * @return the property
     */
    public SimpleStringProperty beginConditionProperty() {
        return beginCondition;
    }

    /**
     * Instructions about the end of the prescription.
     * Example: "discuss with doctor", "80 blisters needed".
     *
     * @return the (optional) end condition
     */
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public String getEndCondition() {
        return endCondition.getValue();
    }

    /**
     * Instructions about the end of the prescription.
     * Example: "discuss with doctor", "80 blisters needed".
     *
     * @param endCondition the end condition to set
     */
    public void setEndCondition(final String endCondition) {
        this.endCondition.setValue(endCondition);
    }

    /**
     * Property for end condition.
     *
     * @return the property
     */
    public SimpleStringProperty endConditionProperty() {
        return endCondition;
    }

    /**
     * Instructions to patient.
     * Example: "take with empty stomach", "medication should be taken with water".
     *
     * @return the (optional) instructions
     */
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public String getInstructionsPatient() {
        return instructionsPatient.getValue();
    }

    /**
     * Instructions to patient.
     * Example: "take with empty stomach", "medication should be taken with water".
     *
     * @param instructionsPatient the instructions to set
     */
    public void setInstructionsPatient(final String instructionsPatient) {
        this.instructionsPatient.setValue(instructionsPatient);
    }

    /**
     * Property for instructions for the patient.
     *
     * @return the property
     */
    public SimpleStringProperty instructionsPatientProperty() {
        return instructionsPatient;
    }

    /**
     * Optional end date of the posology.
     *
     * @return the end date
     */
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public Date getEndDate() {
        // Null when no end date is known. getEndDateMask describes how it is meant.
        return endDate.getValue();
    }

    /**
     * Optional end date of the posology.
     *
     * @param endDate the end date to set
     */
    public void setEndDate(final Date endDate) {
        this.endDate.setValue(endDate);
    }

    /**
     * Property for end date.
     *
     * @return the property
     */
    public SimpleObjectProperty<Date> endDateProperty() {
        return endDate;
    }

    /**
     * Optional indicator of the end date.
     *
     * @return the (optional) mask
     */
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public DateMaskEnum getEndDateMask() {
        return endDateMask.getValue();
    }

    /**
     * Optional indicator of the end date.
     *
     * @param endDateMask the end date mask to set
     */
    public void setEndDateMask(final DateMaskEnum endDateMask) {
        this.endDateMask.setValue(endDateMask);
    }

    /**
     * Property for end date mask.
     *
     * @return the property
     */
    public SimpleObjectProperty<DateMaskEnum> endDateMaskProperty() {
        return endDateMask;
    }

    /**
     * Indicator of whether the prescription can be substituted by an equivalent
     * medication.
     *
     * @return an (optional) indicator
     */
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public Boolean getSubstitutable() {
        // May return null, which is distinct from false.
        return substitutable.getValue();
    }

    /**
     * Indicator of whether the prescription can be substituted by an equivalent
     * medication.
     *
     * @param substitutable true or false
     */
    public void setSubstitutable(final Boolean substitutable) {
        this.substitutable.setValue(substitutable);
    }

    /**
     * Property for substitutable.
     *
     * @return the property
     */
    public SimpleObjectProperty<Boolean> substitutableProperty() {
        return substitutable;
    }

    /**
     * Whether Vitalink synchronization is disabled.
     * 
     * @return the optional sync flag
     */
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public Boolean getDisableVitalinkSync() {
        // Null, true or false. Callers must not unbox it blindly.
        return disableVitalinkSync.getValue();
    }

    /**
     * Whether Vitalink synchronization is disabled.
     * 
     * @param disableVitalinkSync the sync flag to set
     */
    public void setDisableVitalinkSync(final Boolean disableVitalinkSync) {
        this.disableVitalinkSync.setValue(disableVitalinkSync);
    }
    
    /**
     * Property for disableVitalinkSync flag.
     *
     * @return the property
     */
    public SimpleObjectProperty<Boolean> disableVitalinkSyncProperty() {
        return disableVitalinkSync;
    }

    
    
    
    /**
     * Vitalink URI of the posology.
     *
     * @return the (optional) URI
     */
    @Transient
    @XmlElement
    @Deprecated
    @Override
    public String getVitalinkUri() {
        return vitalinkUri.getValue();
    }

    /**
     * Vitalink URI of the posology.
     *
     * @param vitalinkUri the URI to set
     */
    public void setVitalinkUri(final String vitalinkUri) {
        this.vitalinkUri.setValue(vitalinkUri);
    }

    /**
     * Property for vitalinkUri.
     *
     * @return the property
     */
    public SimpleStringProperty vitalinkUriProperty() {
        return vitalinkUri;
    }

    /**
     * Administration route of the posology.
     *
     * @return an (optional) administration route
     */
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public AdministrationRoute getAdministrationRoute() {
        // Null when no route was chosen.
        return administrationRoute.getValue();
    }

    /**
     * Administration route of the posology.
     *
     * @param administrationRoute the administration route to set
     */
    public void setAdministrationRoute(final AdministrationRoute administrationRoute) {
        this.administrationRoute.setValue(administrationRoute);
    }

    /**
     * Property for administrationRoute.
     *
     * @return the property
     */
    public SimpleObjectProperty<AdministrationRoute> administrationRouteProperty() {
        return administrationRoute;
    }

    /**
     * Original ID of the posology.
     *
     * @return the (optional) original ID
     */
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public Long getOrigId() {
        // Null until it is set or taken over by mapServerGenerated.
        return origId.getValue();
    }
    
    /**
     * Original ID of the posology.
     *
     * @param origId the original ID to set
     */
    public void setOrigId(final Long origId) {
        this.origId.setValue(origId);
    }

    /**
     * Property for Orig. ID.
     *
     * @return the property
     */
    public SimpleObjectProperty<Long> origIdProperty() {
        return origId;
    }

    /**
     * Revision number.
     *
     * @return the revision
     */
    @NoPrint
    @Transient
    @XmlElement
    @Deprecated
    @Override
    public Integer getRevision() {
        // Boxed Integer, null until set.
        return revision.getValue();
    }

    /**
     * Revision number.
     *
     * @param revision the revision to set
     */
    public void setRevision(final Integer revision) {
        this.revision.setValue(revision);
    }

    /**
     * Property for revision number.
     *
     * @return the property
     */
    public SimpleObjectProperty<Integer> revisionProperty() {
        return revision;
    }
    
    /**
     * Defines the confidentiality of this posology.
     *
     * @return the confidentiality
     */
    @Transient
    @XmlElement
    @Deprecated
    @Override
    public ConfidentialityType getConfidentiality() {
        // Null unless set. Nothing here substitutes a default level.
        return confidentiality.getValue();
    }
    
    /**
     * Defines the confidentiality of this posology.
     *
     * @param confidentiality the confidentiality to set
     */
    public void setConfidentiality(final ConfidentialityType confidentiality) {
        this.confidentiality.setValue(confidentiality);
    }
    /**
     * Property for confidentiality.
     *
     * @return the property
     */
    public SimpleObjectProperty<ConfidentialityType> confidentialityProperty() {
        return confidentiality;
    }
    

    /**
     * Action date.
     *
     * @return the action date
     */
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public Date getActionDate() {
        return actionDate.getValue();
    }

    /**
     * Action date.
     *
     * @param actionDate the action date to set
     */
    public void setActionDate(final Date actionDate) {
        this.actionDate.setValue(actionDate);
    }

    /**
     * Property for action date.
     *
     * @return the property
     */
    public SimpleObjectProperty<Date> actionDateProperty() {
        return actionDate;
    }
    
    /**
     * Mask for the action date.
     *
     * @return the action date mask
     */
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public DateMaskEnum getActionDateMask() {
        return actionDateMask.getValue();
    }

    /**
     * Mask for the action date.
     *
     * @param actionDateMask the action date mask to set
     */
    public void setActionDateMask(final DateMaskEnum actionDateMask) {
        this.actionDateMask.setValue(actionDateMask);
    }

    /**
     * Property for action date mask.
     *
     * @return the property
     */
    public SimpleObjectProperty<DateMaskEnum> actionDateMaskProperty() {
        return actionDateMask;
    }
    
    /**
     * Defines the status for this posology.
     *
     * @return an (optional) status
     */
    @Transient
    @XmlElement
    @Deprecated
    @Override
    public StatusType getStatus() {
        // Null until a status is set or copied.
        return status.getValue();
    }
    
    /**
     * Defines the status for this posology.
     *
     * @param status the status
     */
    public void setStatus(final StatusType status) {
        this.status.setValue(status);
    }

    /**
     * Property for status.
     *
     * @return the property
     */
    public SimpleObjectProperty<StatusType> statusProperty() {
        return status;
    }


    /**
     * A free text of the posology.
     *
     * @return the free text content
     */
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public String getFreeTextContent() {
        // Empty by default, not null.
        return freeTextContent.getValue();
    }

    /**
     * A free text of the posology.
     *
     * @param freeTextContent the free text content to set
     */
    public void setFreeTextContent(final String freeTextContent) {
        this.freeTextContent.setValue(freeTextContent);
    }

    /**
     * Property for free text content.
     *
     * @return the property
     */
    public SimpleStringProperty freeTextContentProperty() {
        return freeTextContent;
    }
    
    /**
     * Whether this posology was entered manually.
     *
     * @return the optional flag
     */
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public Boolean getManuallyEntered() {
        // Null, true or false.
        return manuallyEntered.getValue();
    }

    /**
     * Whether this posology was entered manually.
     *
     * @param manuallyEntered true or false
     */
    public void setManuallyEntered(final Boolean manuallyEntered) {
        this.manuallyEntered.setValue(manuallyEntered);
    }

    /**
     * Property for manually-entered flag.
     *
     * @return the property
     */
    public SimpleObjectProperty<Boolean> manuallyEnteredProperty() {
        return manuallyEntered;
    }

    /**
     * A comment that is meant for the care provider only.
     *
     * @return the comment for the care provider
     */
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public String getCommentToCareProfessional() {
        return commentToCareProfessional.getValue();
    }

    /**
     * A comment that is meant for the care provider only.
     *
     * @param commentToCareProfessional the comment for the care provider
     */
    public void setCommentToCareProfessional(final String commentToCareProfessional) {
        this.commentToCareProfessional.setValue(commentToCareProfessional);
    }

    /**
     * Property for care provider comment.
     *
     * @return the property
     */
    public SimpleStringProperty commentToCareProfessionalProperty() {
        return commentToCareProfessional;
    }

    /**
     * A comment that is meant for the patient.
     *
     * @return the comment for the patient
     */
    @Override
    @Transient
    @XmlElement
    @Deprecated
    public String getCommentToPatient() {
        return commentToPatient.getValue();
    }

    /**
     * A comment that is meant for the patient.
     *
     * @param commentToPatient the comment for the patient
     */
    public void setCommentToPatient(final String commentToPatient) {
        this.commentToPatient.setValue(commentToPatient);
    }

    /**
     * Property for patient comment.
     *
     * @return the property
     */
    public SimpleStringProperty commentToPatientProperty() {
        return commentToPatient;
    }

    /**
     * Returns the whole posology as free text
     *
     * @return text of posology
     */
    @Override
    @Transient
    @XmlElement
    public String getPosologyText() {
        // Returns the stored text as is. Nothing here builds it from the other fields.
        return posologyText.getValue();
    }

    /**
     * Sets the whole posology as free text
     *
     * @param posologyText text of posology
     */
    public void setPosologyText(final String posologyText) {
        this.posologyText.setValue(posologyText);
    }

    /**
     * Property for posology text.
     *
     * @return the property
     */
    public SimpleStringProperty posologyTextProperty() {
        return posologyText;
    }
    

    /**
     * Medication entry of the posology.
     *
     * @return the medication entry
     */
    @NoPrint
    @Transient
    @XmlTransient
    public FXDeprecatedMedicationEntry getMedicationEntry() {
        // Not serialised to XML. getMedicationEntryID carries the link there instead.
        return medicationEntry.getValue();
    }

    /**
     * Sets the medication entry of the posology.
     *
     * @param medicationEntry the medication entry to set
     */
    public void setMedicationEntry(final FXDeprecatedMedicationEntry medicationEntry) {
        // Changes only the link. medicationEntryID keeps its old value until buildLinkIDs runs.
        this.medicationEntry.setValue(medicationEntry);
    }

    // Exposes the live property for binding.
    public SimpleObjectProperty<FXDeprecatedMedicationEntry> medicationEntryProperty() {
        return medicationEntry;
    }


    /**
     * Outdater of the posology.
     *
     * @return the outdater
     */
    @Transient
    @XmlTransient
    @NoPrint
    public FXUser getOutdater() {
        // Kept out of XML. outdaterID stands in for it after buildLinkIDs.
        return outdater.getValue();
    }
    
    /**
     * Sets the outdater of the posology.
     *
     * @param outdater the outdater to set
     */
    public void setOutdater(final FXUser outdater) {
        // outdaterID is not updated here.
        this.outdater.setValue(outdater);
    }

    // Live property for the outdater link.
    public SimpleObjectProperty<FXUser> outdaterProperty() {
        return outdater;
    }
    
    
    
    /**
     * This method is used to get the owner.
     *
     * @return the owner
     */
    @Transient
    @XmlTransient
    @NoPrint
    public FXUser getOwner() {
        // Kept out of XML. ownerID replaces it there.
        return owner.getValue();
    }

    /**
     * This method is used to set the owner.
     *
     * @param owner the owner
     */
    public void setOwner(final FXUser owner) {
        // Leaves ownerID untouched.
        this.owner.setValue(owner);
    }

    // Live property for the owner link.
    public SimpleObjectProperty<FXUser> ownerProperty() {
        return owner;
    }


    /**
     * This method is used to get the assistant.
     * @return the assistant
     */
    @Transient
    @XmlTransient
    @NoPrint
    public FXUser getAssistant() {
        // Not serialised to XML. assistantID stands in for it.
        return assistant.getValue();
    }

    /**
     * This method is used to set the assistant.
     *
     * @param assistant the assistant
     */
    public void setAssistant(final FXUser assistant) {
        // Leaves assistantID untouched.
        this.assistant.setValue(assistant);
    }

    // Live property for the assistant link.
    public SimpleObjectProperty<FXUser> assistantProperty() {
        return assistant;
    }
    
    
    /**
     * This method is used to get the author.
     * @return the author
     */
    @Transient
    @XmlTransient
    @NoPrint
    public FXUser getAuthor() {
        // Not serialised to XML. authorID stands in for it.
        return author.getValue();
    }

    /**
     * This method is used to set the author
     *
     * @param author the author
     */
    public void setAuthor(final FXUser author) {
        // Leaves authorID untouched.
        this.author.setValue(author);
    }

    // Live property for the author link.
    public SimpleObjectProperty<FXUser> authorProperty() {
        return author;
    }
    
    
    
    
    /**
     * This method is used to get the sub contacts of this posology.
     * @return a set of SubContacts
     */
    @Transient
    @XmlTransient
    @NoPrint
    public Set<FXSubContact> getSubContacts() {
        // Returns the backing set itself rather than the observable wrapper. cloneNested and
        // buildLinkIDs iterate exactly the set that setSubContacts last stored.
        return subContactsValue;
    }

    /**
     * This method is used to set the sub contacts of this posology.
     * @param subContacts a set of SubContacts
     */
    public void setSubContacts(final Set<FXSubContact> subContacts) {
        // Both references must change together. Afterwards the getter and the property share the
        // new set, and the old set is no longer observed.
        this.subContactsValue = subContacts;
        // The observable view wraps the given set, so later direct edits to that set bypass
        // listeners, and the caller's set becomes this instance's live set.
        this.subContacts.setValue(FXCollections.observableSet(subContacts));
    }

    // The property reports changes made through its own observable set, not direct edits to the
    // set returned by getSubContacts.
    public SimpleSetProperty<FXSubContact> subContactsProperty() {
        return subContacts;
    }
    
    
    // Not persisted, but written to XML in place of the @XmlTransient medication entry. It is null
    // when nothing is linked or when no usable server ID was found.
    @Transient
    @XmlElement
    @NoPrint
    @Override
    public Long getMedicationEntryID() {
        return medicationEntryID;
    }

    // Stores only the number. The linked medication entry is unchanged.
    public void setMedicationEntryID(final Long medicationEntryID) {
        this.medicationEntryID = medicationEntryID;
    }
    
    @Transient
    @XmlElement
    @NoPrint
    @Override
    public Long getOutdaterID() {
        return outdaterID;
    }

    // Plain field, not a property, so setting it notifies no listeners.
    public void setOutdaterID(final Long outdaterID) {
        this.outdaterID = outdaterID;
    }
    
    @Transient
    @XmlElement
    @NoPrint
    @Override
    public Long getOwnerID() {
        return ownerID;
    }

    // Plain field with no listeners.
    public void setOwnerID(final Long ownerID) {
        this.ownerID = ownerID;
    }
    
    @Transient
    @XmlElement
    @NoPrint
    @Override
    public Long getAssistantID() {
        return assistantID;
    }

    // Plain field with no listeners.
    public void setAssistantID(final Long assistantID) {
        this.assistantID = assistantID;
    }
    
    @Transient
    @XmlElement
    @NoPrint
    @Override
    public Long getAuthorID() {
        return authorID;
    }

    // Plain field with no listeners.
    public void setAuthorID(final Long authorID) {
        this.authorID = authorID;
    }
    
    @Transient
    @XmlElement
    @NoPrint
    @Override
    public Set<Long> getSubContactsIDs() {
        // Returns the live set, which the buildLinkIDs overloads clear and refill. A reference
        // held by a caller changes along with it.
        return subContactsIDs;
    }

    // The replacement becomes the set that both buildLinkIDs overloads clear and fill, so it must
    // be non-null and modifiable by the time either runs.
    public void setSubContactsIDs(final Set<Long> subContactsIDs) {
        this.subContactsIDs = subContactsIDs;
    }
    

    
    /**
     * Copies the values of the other posology to this instance's corresponding values.
     * @param from from what to map
     */
    @Override
    public void map(final Object from) {
        // The superclass copy runs first, so inherited values are in place before this class's
        // values are written.
        super.map(from);
        // from must be an FXPosology. Any other type fails here with ClassCastException, after
        // super.map has already changed this instance.
        setFrequency(((FXPosology)from).getFrequency());
        setPeriodicity(((FXPosology)from).getPeriodicity());
        setNewPrescriptionDate(((FXPosology)from).getNewPrescriptionDate());
        setPeriodNumber(((FXPosology)from).getPeriodNumber());
        setPeriodUnit(((FXPosology)from).getPeriodUnit());
        setBeginCondition(((FXPosology)from).getBeginCondition());
        setEndCondition(((FXPosology)from).getEndCondition());
        setInstructionsPatient(((FXPosology)from).getInstructionsPatient());
        setEndDate(((FXPosology)from).getEndDate());
        setEndDateMask(((FXPosology)from).getEndDateMask());
        setSubstitutable(((FXPosology)from).getSubstitutable());
        setDisableVitalinkSync(((FXPosology)from).getDisableVitalinkSync());
        setVitalinkUri(((FXPosology)from).getVitalinkUri());
        setAdministrationRoute(((FXPosology)from).getAdministrationRoute());
        setOrigId(((FXPosology)from).getOrigId());
        setRevision(((FXPosology)from).getRevision());
        setConfidentiality(((FXPosology)from).getConfidentiality());
        setActionDate(((FXPosology)from).getActionDate());
        setActionDateMask(((FXPosology)from).getActionDateMask());
        setStatus(((FXPosology)from).getStatus());
        setFreeTextContent(((FXPosology)from).getFreeTextContent());
        setManuallyEntered(((FXPosology)from).getManuallyEntered());
        setCommentToCareProfessional(((FXPosology)from).getCommentToCareProfessional());
        setCommentToPatient(((FXPosology)from).getCommentToPatient());
        // Linked objects, sub contacts and all ID fields are left as they were. Only plain values
        // are copied.
        setPosologyText(((FXPosology)from).getPosologyText());
    }

    /**
     * Copies non-persistent values from the other instance to this instances's corresponding values.
     * @param from from what to map
     */
    @Override
    public void mapTransient(final Object from) {
        // Inherited transient values are copied first.
        super.mapTransient(from);
        // Copies every value whose getter is @Transient, which is all of them except frequency,
        // periodNumber and periodUnit. This instance's persisted values are kept.
        setPeriodicity(((FXPosology)from).getPeriodicity());
        setNewPrescriptionDate(((FXPosology)from).getNewPrescriptionDate());
        setBeginCondition(((FXPosology)from).getBeginCondition());
        setEndCondition(((FXPosology)from).getEndCondition());
        setInstructionsPatient(((FXPosology)from).getInstructionsPatient());
        setEndDate(((FXPosology)from).getEndDate());
        setEndDateMask(((FXPosology)from).getEndDateMask());
        setSubstitutable(((FXPosology)from).getSubstitutable());
        setDisableVitalinkSync(((FXPosology)from).getDisableVitalinkSync());
        setVitalinkUri(((FXPosology)from).getVitalinkUri());
        setAdministrationRoute(((FXPosology)from).getAdministrationRoute());
        setOrigId(((FXPosology)from).getOrigId());
        setRevision(((FXPosology)from).getRevision());
        setConfidentiality(((FXPosology)from).getConfidentiality());
        setActionDate(((FXPosology)from).getActionDate());
        setActionDateMask(((FXPosology)from).getActionDateMask());
        setStatus(((FXPosology)from).getStatus());
        setFreeTextContent(((FXPosology)from).getFreeTextContent());
        setManuallyEntered(((FXPosology)from).getManuallyEntered());
        setCommentToCareProfessional(((FXPosology)from).getCommentToCareProfessional());
        setCommentToPatient(((FXPosology)from).getCommentToPatient());
        // Links and IDs are not touched, as in map.
        setPosologyText(((FXPosology)from).getPosologyText());
    }

    // Always throws UnsupportedOperationException unless a subclass overrides clone. cloneNested
    // is where this class's values are copied.
    @Override
    public FXPosology clone() {
        throw new UnsupportedOperationException();
    }

    /**
     * Copies this posology's values into the given clone.
     *
     * @param clone the clone
     */
    @Override
    protected void cloneNested(final Object clone) {
        // Superclass values are copied into the clone first.
        super.cloneNested(clone);
        // clone must be an FXPosology. It is written to, while this instance is only read.
        final FXPosology typedClone = (FXPosology) clone;
        typedClone.setFrequency(getFrequency());
        typedClone.setPeriodicity(getPeriodicity());
        typedClone.setNewPrescriptionDate(getNewPrescriptionDate());
        typedClone.setPeriodNumber(getPeriodNumber());
        typedClone.setPeriodUnit(getPeriodUnit());
        typedClone.setBeginCondition(getBeginCondition());
        typedClone.setEndCondition(getEndCondition());
        typedClone.setInstructionsPatient(getInstructionsPatient());
        typedClone.setEndDate(getEndDate());
        typedClone.setEndDateMask(getEndDateMask());
        typedClone.setSubstitutable(getSubstitutable());
        typedClone.setDisableVitalinkSync(getDisableVitalinkSync());
        typedClone.setVitalinkUri(getVitalinkUri());
        typedClone.setAdministrationRoute(getAdministrationRoute());
        typedClone.setOrigId(getOrigId());
        typedClone.setRevision(getRevision());
        typedClone.setConfidentiality(getConfidentiality());
        typedClone.setActionDate(getActionDate());
        typedClone.setActionDateMask(getActionDateMask());
        typedClone.setStatus(getStatus());
        typedClone.setFreeTextContent(getFreeTextContent());
        typedClone.setManuallyEntered(getManuallyEntered());
        typedClone.setCommentToCareProfessional(getCommentToCareProfessional());
        typedClone.setCommentToPatient(getCommentToPatient());
        typedClone.setPosologyText(getPosologyText());
        // Linked objects are shared by reference, not copied, so the clone points at the same
        // entry and users. The ID fields are not copied; buildLinkIDs on the clone fills them.
        typedClone.setMedicationEntry(getMedicationEntry());
        typedClone.setOutdater(getOutdater());
        typedClone.setOwner(getOwner());
        typedClone.setAssistant(getAssistant());
        typedClone.setAuthor(getAuthor());
        
        // Sub contacts are copied into a new LinkedHashSet with the same elements in the same
        // order. Adding to or removing from the clone's set leaves this instance's set unchanged,
        // but each FXSubContact is still shared.
        final Set<FXSubContact> subContacts = getSubContacts();
        // The initial capacity is sized to the source. An empty source yields an empty but
        // separate set.
        final Set<FXSubContact> subContactsClone = new LinkedHashSet<>(subContacts.size());
        for (final FXSubContact value : subContacts) {
            subContactsClone.add(value);
        }
        // Goes through setSubContacts, so the clone's property and backing set both point at the
        // new set.
        typedClone.setSubContacts(subContactsClone);
    }
    
    /**
     * Copies server-generated values from the other instance.
     * 
     * @param from from what to map
     */
    @Override
    public void mapServerGenerated(final Object from) {
        // Server-generated values of the superclass are taken over first.
        super.mapServerGenerated(from);
        // Unlike map, this casts to IPosology, so any posology implementation is accepted. origId
        // is the only value of this class taken over.
        setOrigId(((IPosology)from).getOrigId());
    }

    
    @Override
    public <T> T accept(Visitor<T> visitor) {
        // Visits only this posology and never descends into nested elements.
        return visitor.visitPosology(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Descends only when the visitor returns non-null for this posology. A null result stops
        // the walk here, and that null is returned.
        final T result = visitor.visitPosology(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }
    
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // Adds nothing of its own, so the linked users, medication entry and sub contacts are not
        // visited from here.
        super.acceptNestedInternal(visitor);
    }
    
    
    
    @Override
    public void buildLinkIDs() {
        // Inherited IDs are derived first. Each ID below is then taken from its linked object, or
        // null when nothing is linked. For example, an owner with id 42 gives ownerID 42, and no
        // author gives authorID null.
        super.buildLinkIDs();
        
        FXDeprecatedMedicationEntry medicationEntry = getMedicationEntry();
        setMedicationEntryID(medicationEntry == null ? null : medicationEntry.getId());
        FXUser outdater = getOutdater();
        setOutdaterID(outdater == null ? null : outdater.getId());
        FXUser owner = getOwner();
        setOwnerID(owner == null ? null : owner.getId());
        FXUser assistant = getAssistant();
        setAssistantID(assistant == null ? null : assistant.getId());
        FXUser author = getAuthor();
        setAuthorID(author == null ? null : author.getId());
        Set<Long> subContactsIDs = getSubContactsIDs();
        // Cleared before refilling, so IDs of sub contacts that have since been removed do not
        // linger.
        subContactsIDs.clear();
        final Set<FXSubContact> subContacts = getSubContacts();
        for (final FXSubContact value : subContacts) {
            // A contact whose id is still null adds a null entry, which HashSet accepts.
            subContactsIDs.add(value.getId());
        }
    }
    
    
    @Override
    protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // Links of the superclass are resolved first, using the same map and path prefix.
        super.buildLinkIDs(path, linkReplacementTuples);
        
        // Builds the key under which tuples are looked up. With a null path the key is
        // "medicationEntry". With path "entry" it is "entry.medicationEntry".
        String medicationEntryPath = path == null ? "medicationEntry" : (path + ".medicationEntry");
        List<LinkReplacementTuple> medicationEntryTuples = linkReplacementTuples.get(medicationEntryPath);
        
        // No tuple means there is nothing to replace, so the ID is cleared rather than left over
        // from an earlier call.
        if (medicationEntryTuples == null || medicationEntryTuples.isEmpty()) {
            setMedicationEntryID(null);
        } else {
            // A single-valued link must have exactly one tuple. Two or more throw
            // IllegalArgumentException, and any IDs the superclass already set stay changed.
            if (medicationEntryTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + medicationEntryTuples);
            } else {
                LinkReplacementTuple medicationEntryTuple = medicationEntryTuples.get(0);
                // Checked only when assertions are enabled. Otherwise a tuple with a different
                // property name is used as is.
                assert medicationEntryTuple.getPropertyName().equals(medicationEntryPath) : "Expected property name \"" + medicationEntryPath + "\", but was \"" + medicationEntryTuple.getPropertyName() + "\"";

                // A server ID of null or 0 both count as unset. Either one is logged and clears
                // the ID, so server ID 0 leads to medicationEntryID null and one warning.
                if (medicationEntryTuple.getServerId() == null || medicationEntryTuple.getServerId().equals(0L)) {
                    LOG.warning("Server ID not set for " + medicationEntryTuple + ". Continuing without.");
                    setMedicationEntryID(null);
                } else {
                    setMedicationEntryID(medicationEntryTuple.getServerId());
                }
            }
        }
        
        
        // Same rules as for the medication entry: no tuple clears outdaterID, more than one
        // throws, and a server ID of null or 0 logs and clears.
        String outdaterPath = path == null ? "outdater" : (path + ".outdater");
        List<LinkReplacementTuple> outdaterTuples = linkReplacementTuples.get(outdaterPath);
        
        if (outdaterTuples == null || outdaterTuples.isEmpty()) {
            setOutdaterID(null);
        } else {
            if (outdaterTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + outdaterTuples);
            } else {
                LinkReplacementTuple outdaterTuple = outdaterTuples.get(0);
                // Assertion only. A mismatch goes unnoticed when assertions are off.
                assert outdaterTuple.getPropertyName().equals(outdaterPath) : "Expected property name \"" + outdaterPath + "\", but was \"" + outdaterTuple.getPropertyName() + "\"";

                if (outdaterTuple.getServerId() == null || outdaterTuple.getServerId().equals(0L)) {
                    LOG.warning("Server ID not set for " + outdaterTuple + ". Continuing without.");
                    setOutdaterID(null);
                } else {
                    setOutdaterID(outdaterTuple.getServerId());
                }
            }
        }
        
        
        // The owner link follows the same single-tuple rules, under the key "owner" or path +
        // ".owner".
        String ownerPath = path == null ? "owner" : (path + ".owner");
        List<LinkReplacementTuple> ownerTuples = linkReplacementTuples.get(ownerPath);
        
        if (ownerTuples == null || ownerTuples.isEmpty()) {
            setOwnerID(null);
        } else {
            if (ownerTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + ownerTuples);
            } else {
                LinkReplacementTuple ownerTuple = ownerTuples.get(0);
                assert ownerTuple.getPropertyName().equals(ownerPath) : "Expected property name \"" + ownerPath + "\", but was \"" + ownerTuple.getPropertyName() + "\"";

                // A server ID of 0 is treated like null: the owner link is logged and ownerID
                // cleared.
                if (ownerTuple.getServerId() == null || ownerTuple.getServerId().equals(0L)) {
                    LOG.warning("Server ID not set for " + ownerTuple + ". Continuing without.");
                    setOwnerID(null);
                } else {
                    setOwnerID(ownerTuple.getServerId());
                }
            }
        }
        
        
        // The assistant link uses the same single-tuple rules, under its own key.
        String assistantPath = path == null ? "assistant" : (path + ".assistant");
        List<LinkReplacementTuple> assistantTuples = linkReplacementTuples.get(assistantPath);
        
        if (assistantTuples == null || assistantTuples.isEmpty()) {
            setAssistantID(null);
        } else {
            if (assistantTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + assistantTuples);
            } else {
                LinkReplacementTuple assistantTuple = assistantTuples.get(0);
                assert assistantTuple.getPropertyName().equals(assistantPath) : "Expected property name \"" + assistantPath + "\", but was \"" + assistantTuple.getPropertyName() + "\"";

                // A server ID of null or 0 logs a warning and clears assistantID.
                if (assistantTuple.getServerId() == null || assistantTuple.getServerId().equals(0L)) {
                    LOG.warning("Server ID not set for " + assistantTuple + ". Continuing without.");
                    setAssistantID(null);
                } else {
                    setAssistantID(assistantTuple.getServerId());
                }
            }
        }
        
        
        // The author link is handled last among the single links. A failure above throws before
        // authorID is touched.
        String authorPath = path == null ? "author" : (path + ".author");
        List<LinkReplacementTuple> authorTuples = linkReplacementTuples.get(authorPath);
        
        if (authorTuples == null || authorTuples.isEmpty()) {
            setAuthorID(null);
        } else {
            if (authorTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + authorTuples);
            } else {
                LinkReplacementTuple authorTuple = authorTuples.get(0);
                assert authorTuple.getPropertyName().equals(authorPath) : "Expected property name \"" + authorPath + "\", but was \"" + authorTuple.getPropertyName() + "\"";

                // A server ID of null or 0 logs a warning and clears authorID.
                if (authorTuple.getServerId() == null || authorTuple.getServerId().equals(0L)) {
                    LOG.warning("Server ID not set for " + authorTuple + ". Continuing without.");
                    setAuthorID(null);
                } else {
                    setAuthorID(authorTuple.getServerId());
                }
            }
        }
        
        
        Set<Long> subContactsIDs = getSubContactsIDs();
        // Cleared before the lookup, so when this path has no tuples the set ends up empty.
        subContactsIDs.clear();
        
        String subContactsPath = path == null ? "subContacts" : (path + ".subContacts");
        List<LinkReplacementTuple> subContactsTuples = linkReplacementTuples.get(subContactsPath);
        // Unlike the single links, any number of tuples is allowed, and each one with a usable
        // server ID adds an ID. For example, server IDs 7, 0 and 7 yield {7} and one warning.
        if (subContactsTuples != null) {
            for (LinkReplacementTuple linkReplacementTuple : subContactsTuples) {
                assert linkReplacementTuple.getPropertyName().equals(subContactsPath) : "Expected property name \"" + subContactsPath + "\", but was \"" + linkReplacementTuple.getPropertyName() + "\"";
                // A tuple with no usable server ID is skipped with a warning, and the remaining
                // tuples are still processed.
                if (linkReplacementTuple.getServerId() == null || linkReplacementTuple.getServerId().equals(0L)) {
                    LOG.warning("Server ID not set for " + linkReplacementTuple + ". Continuing without.");
                } else {
                    subContactsIDs.add(linkReplacementTuple.getServerId());
                }
            }
        }
    }
    
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
        // Adds no links of this class's own. The list filled by super is returned as the same
        // instance.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        return linkReplacementTuples;
    }
    
    @Override
    public boolean hasChanged(final Object object) {
        // Any change the superclass finds short-circuits the comparison.
        if (super.hasChanged(object)) {
            return true;
        }
        
        boolean changed = false;
        
        // object must be an FXPosology, or the cast throws ClassCastException.
        final FXPosology typedObject = (FXPosology) object;
        // Null-safe equality, so null against "" counts as a change in either direction.
        changed |= (getFrequency() == null ? typedObject.getFrequency() != null : !getFrequency().equals(typedObject.getFrequency()));
        // BigDecimal.equals includes scale, so 1.5 against 1.50 is reported as a change.
        changed |= (getPeriodNumber() == null ? typedObject.getPeriodNumber() != null : !getPeriodNumber().equals(typedObject.getPeriodNumber()));
        changed |= (getPeriodUnit() == null ? typedObject.getPeriodUnit() != null : !getPeriodUnit().equals(typedObject.getPeriodUnit()));
        
        // Only these three persisted values are compared. A change limited to transient values or
        // links returns false unless the superclass reports one.
        return changed;
    }
    
    @Override
    public String toString() {
        // replaceAll treats "]$" as a pattern for a final closing bracket. A super string of
        // "FXPosology[id=5]" becomes "FXPosology[id=5,", then this method appends its values and a
        // new "]". A super string without a trailing "]" is kept whole. Free-text values are left
        // out here.
        return super.toString().replaceAll("]$", ",")
                + " periodicity=" + getPeriodicity()
                + ", newPrescriptionDate=" + getNewPrescriptionDate()
                + ", periodNumber=" + getPeriodNumber()
                + ", endDate=" + getEndDate()
                + ", endDateMask=" + getEndDateMask()
                + ", substitutable=" + getSubstitutable()
                + ", disableVitalinkSync=" + getDisableVitalinkSync()
                + ", administrationRoute=" + getAdministrationRoute()
                + ", origId=" + getOrigId()
                + ", revision=" + getRevision()
                + ", confidentiality=" + getConfidentiality()
                + ", actionDate=" + getActionDate()
                + ", actionDateMask=" + getActionDateMask()
                + ", status=" + getStatus()
                + ", manuallyEntered=" + getManuallyEntered()
                + "]";
    }
    
    
    @Override
    public String toFullString() {
        // Uses the same bracket splice as toString, but lists every plain value including the
        // free-text ones. Linked objects and ID fields are not printed.
        return super.toFullString().replaceAll("]$", ",")
                + " frequency=" + getFrequency()
                + ", periodicity=" + getPeriodicity()
                + ", newPrescriptionDate=" + getNewPrescriptionDate()
                + ", periodNumber=" + getPeriodNumber()
                + ", periodUnit=" + getPeriodUnit()
                + ", beginCondition=" + getBeginCondition()
                + ", endCondition=" + getEndCondition()
                + ", instructionsPatient=" + getInstructionsPatient()
                + ", endDate=" + getEndDate()
                + ", endDateMask=" + getEndDateMask()
                + ", substitutable=" + getSubstitutable()
                + ", disableVitalinkSync=" + getDisableVitalinkSync()
                + ", vitalinkUri=" + getVitalinkUri()
                + ", administrationRoute=" + getAdministrationRoute()
                + ", origId=" + getOrigId()
                + ", revision=" + getRevision()
                + ", confidentiality=" + getConfidentiality()
                + ", actionDate=" + getActionDate()
                + ", actionDateMask=" + getActionDateMask()
                + ", status=" + getStatus()
                + ", freeTextContent=" + getFreeTextContent()
                + ", manuallyEntered=" + getManuallyEntered()
                + ", commentToCareProfessional=" + getCommentToCareProfessional()
                + ", commentToPatient=" + getCommentToPatient()
                + ", posologyText=" + getPosologyText()
                + "]";
    }
}
