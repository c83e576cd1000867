/*
 * Adds revision bookkeeping to every entity that can exist in several versions: the original
 * entity's id, both local and transferred, plus a revision number, all held as JavaFX properties.
 * The annotations list every subclass so that JAXB and Jackson know the whole hierarchy when
 * reading or writing an object typed as this class. Being abstract, the class cannot clone itself;
 * concrete subclasses create the instance and call cloneNested. Every level of map, cloneNested,
 * hasChanged and the string methods runs the parent's version first and then handles these three
 * fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.dto.IRevisionableEntity;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;

/** The root-class for all entities that can have multiple versions that all refer to the same base-entity.
 *
 */
@MappedSuperclass
@XmlRootElement(name = "RevisionableEntity")
@XmlType(name = "RevisionableEntity")
@XmlSeeAlso({
    // Lets JAXB bind these subclasses whenever this class is in its context, so an element of a
    // subtype is read back as that subtype. The same classes appear in the JsonSubTypes list
    // below; a class added to only one list is known to only that format.
    FXAgreement.class,
    FXChapterIVAskRequest.class,
    FXChapterIVAskRequestAnnex.class,
    FXChapterIVAskRequestVerse.class,
    FXChapterIVAskResponse.class,
    FXChapterIVAskResponseAnnex.class,
    FXChapterIVAskResponseVerse.class,
    FXChapterIVConsultResponse.class,
    FXCoMorbidity.class,
    FXCodedPatientRecordItem.class,
    FXConsent.class,
    FXContact.class,
    FXContactPerson.class,
    FXContraIndication.class,
    FXDeliveredMedicationInformation.class,
    FXDeprecatedMedicationEntry.class,
    FXDeprecatedPatientRecordItem.class,
    FXDeprecatedRecordItem.class,
    FXDeprecatedSubContactItem.class,
    FXEnrollment.class,
    FXEpisode.class,
    FXFamilyHistory.class,
    FXFreeTextMedicationEntry.class,
    FXHealthApproach.class,
    FXLabResult.class,
    FXLabResultEntry.class,
    FXLetter.class,
    FXLetterDocument.class,
    FXLetterLocation.class,
    FXLetterMetadata.class,
    FXLetterReceiver.class,
    FXLetterSubLocation.class,
    FXMagistralMedicationEntry.class,
    FXMedicalIntolerance.class,
    FXMedicationEntry.class,
    FXNormalMedicationEntry.class,
    FXNote.class,
    FXOKIDORule.class,
    FXOtherContraIndication.class,
    FXOutdateableEntity.class,
    FXParameterGroup.class,
    FXParameterGroupEntry.class,
    FXPatientRecordItem.class,
    FXPeriod.class,
    FXPhysioApproach.class,
    FXPhysioPrescription.class,
    FXPlannedItem.class,
    FXPregnancy.class,
    FXPregnancyChildInfo.class,
    FXPregnancyFollowUpEntry.class,
    FXPrescription.class,
    FXPrescriptionFeedback.class,
    FXPrescriptionNotification.class,
    FXRecordItem.class,
    FXReminderOnPlannedItem.class,
    FXResultEntry.class,
    FXResultTitle.class,
    FXResultValue.class,
    FXRisk.class,
    FXRiskInformation.class,
    FXSOEPRule.class,
    FXSickLeave.class,
    FXSubContact.class,
    FXSubContactItem.class,
    FXTreatment.class,
    FXVaccination.class
    })
@JsonSubTypes({
    // Registers the same subclasses with Jackson, so JSON for a subtype can be resolved through
    // each class's JsonTypeName.
    @JsonSubTypes.Type(FXAgreement.class),
    @JsonSubTypes.Type(FXChapterIVAskRequest.class),
    @JsonSubTypes.Type(FXChapterIVAskRequestAnnex.class),
    @JsonSubTypes.Type(FXChapterIVAskRequestVerse.class),
    @JsonSubTypes.Type(FXChapterIVAskResponse.class),
    @JsonSubTypes.Type(FXChapterIVAskResponseAnnex.class),
    @JsonSubTypes.Type(FXChapterIVAskResponseVerse.class),
    @JsonSubTypes.Type(FXChapterIVConsultResponse.class),
    @JsonSubTypes.Type(FXCoMorbidity.class),
    @JsonSubTypes.Type(FXCodedPatientRecordItem.class),
    @JsonSubTypes.Type(FXConsent.class),
    @JsonSubTypes.Type(FXContact.class),
    @JsonSubTypes.Type(FXContactPerson.class),
    @JsonSubTypes.Type(FXContraIndication.class),
    @JsonSubTypes.Type(FXDeliveredMedicationInformation.class),
    @JsonSubTypes.Type(FXDeprecatedMedicationEntry.class),
    @JsonSubTypes.Type(FXDeprecatedPatientRecordItem.class),
    @JsonSubTypes.Type(FXDeprecatedRecordItem.class),
    @JsonSubTypes.Type(FXDeprecatedSubContactItem.class),
    @JsonSubTypes.Type(FXEnrollment.class),
    @JsonSubTypes.Type(FXEpisode.class),
    @JsonSubTypes.Type(FXFamilyHistory.class),
    @JsonSubTypes.Type(FXFreeTextMedicationEntry.class),
    @JsonSubTypes.Type(FXHealthApproach.class),
    @JsonSubTypes.Type(FXLabResult.class),
    @JsonSubTypes.Type(FXLabResultEntry.class),
    @JsonSubTypes.Type(FXLetter.class),
    @JsonSubTypes.Type(FXLetterDocument.class),
    @JsonSubTypes.Type(FXLetterLocation.class),
    @JsonSubTypes.Type(FXLetterMetadata.class),
    @JsonSubTypes.Type(FXLetterReceiver.class),
    @JsonSubTypes.Type(FXLetterSubLocation.class),
    @JsonSubTypes.Type(FXMagistralMedicationEntry.class),
    @JsonSubTypes.Type(FXMedicalIntolerance.class),
    @JsonSubTypes.Type(FXMedicationEntry.class),
    @JsonSubTypes.Type(FXNormalMedicationEntry.class),
    @JsonSubTypes.Type(FXNote.class),
    @JsonSubTypes.Type(FXOKIDORule.class),
    @JsonSubTypes.Type(FXOtherContraIndication.class),
    @JsonSubTypes.Type(FXOutdateableEntity.class),
    @JsonSubTypes.Type(FXParameterGroup.class),
    @JsonSubTypes.Type(FXParameterGroupEntry.class),
    @JsonSubTypes.Type(FXPatientRecordItem.class),
    @JsonSubTypes.Type(FXPeriod.class),
    @JsonSubTypes.Type(FXPhysioApproach.class),
    @JsonSubTypes.Type(FXPhysioPrescription.class),
    @JsonSubTypes.Type(FXPlannedItem.class),
    @JsonSubTypes.Type(FXPregnancy.class),
    @JsonSubTypes.Type(FXPregnancyChildInfo.class),
    @JsonSubTypes.Type(FXPregnancyFollowUpEntry.class),
    @JsonSubTypes.Type(FXPrescription.class),
    @JsonSubTypes.Type(FXPrescriptionFeedback.class),
    @JsonSubTypes.Type(FXPrescriptionNotification.class),
    @JsonSubTypes.Type(FXRecordItem.class),
    @JsonSubTypes.Type(FXReminderOnPlannedItem.class),
    @JsonSubTypes.Type(FXResultEntry.class),
    @JsonSubTypes.Type(FXResultTitle.class),
    @JsonSubTypes.Type(FXResultValue.class),
    @JsonSubTypes.Type(FXRisk.class),
    @JsonSubTypes.Type(FXRiskInformation.class),
    @JsonSubTypes.Type(FXSOEPRule.class),
    @JsonSubTypes.Type(FXSickLeave.class),
    @JsonSubTypes.Type(FXSubContact.class),
    @JsonSubTypes.Type(FXSubContactItem.class),
    @JsonSubTypes.Type(FXTreatment.class),
    @JsonSubTypes.Type(FXVaccination.class)
    })

@JsonTypeName("RevisionableEntity")
public abstract class FXRevisionableEntity extends FXAbstractEntity implements IRevisionableEntity {
    // All three start as null because they are object properties with no initial value. Because
    // revision is an Integer, a missing revision stays distinct from 0.
    private final SimpleObjectProperty<Long> localOrigId = new SimpleObjectProperty<Long>(this, "localOrigId");
    private final SimpleObjectProperty<Long> origId = new SimpleObjectProperty<Long>(this, "origId");
    private final SimpleObjectProperty<Integer> revision = new SimpleObjectProperty<Integer>(this, "revision");

    /** The id of the original entity in the local database
     * (not transferred as XML)
     */
    @XmlTransient
    @NoPrint
    @Column
    public Long getLocalOrigId() {
        return localOrigId.getValue();
    }

    public void setLocalOrigId(final Long localOrigId) {
        this.localOrigId.setValue(localOrigId);
    }

    public SimpleObjectProperty<Long> localOrigIdProperty() {
        return localOrigId;
    }

    /** The id of the original entity */
    @Override
    @Column
    @XmlElement
    public Long getOrigId() {
        return origId.getValue();
    }

    public void setOrigId(final Long origId) {
        this.origId.setValue(origId);
    }

    public SimpleObjectProperty<Long> origIdProperty() {
        return origId;
    }

    /** The revision number of the entity
     */
    @Override
    @NoPrint
    @Column
    @XmlElement
    public Integer getRevision() {
        return revision.getValue();
    }

    public void setRevision(final Integer revision) {
        this.revision.setValue(revision);
    }

    public SimpleObjectProperty<Integer> revisionProperty() {
        return revision;
    }

    /**
     * Overwrites the field values with those from {@code from}.
     */
    @Override
    public void map(final Object from) {
        // Copies all three revision fields after the parent has mapped its own, including
        // localOrigId, which XML never carries.
        super.map(from);
        this.setLocalOrigId(((FXRevisionableEntity)from).getLocalOrigId());
        this.setOrigId(((FXRevisionableEntity)from).getOrigId());
        this.setRevision(((FXRevisionableEntity)from).getRevision());
    }

    @Override
    public FXRevisionableEntity clone() {
        // The class is abstract, so there is no instance of the right type to create here. A
        // subclass that supports copying overrides clone, builds its own instance and calls
        // cloneNested, as FXResultTitle does.
        throw new UnsupportedOperationException();
    }
    /**
     * @param clone the target, must be an instance of this class. Copies this content to that instance.
     */
    @Override
    protected void cloneNested(final Object clone) {
        // The parent copies first and these fields follow, so a clone started by a subclass ends
        // up with every level's values. The cast fails if clone is not an FXRevisionableEntity.
        super.cloneNested(clone);
        final FXRevisionableEntity typedClone = (FXRevisionableEntity)clone;
        typedClone.setLocalOrigId(this.getLocalOrigId());
        typedClone.setOrigId(this.getOrigId());
        typedClone.setRevision(this.getRevision());
    }

    @Override
    public void mapServerGenerated(final Object from) {
        // Only origId is taken from the source; localOrigId and revision stay as they are. Casting
        // to the IRevisionableEntity interface rather than to this class lets the source be any
        // implementation, not only a JavaFX bean.
        super.mapServerGenerated(from);
        this.setOrigId(((IRevisionableEntity)from).getOrigId());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitRevisionableEntity(this);
    }
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null result from visitRevisionableEntity stops the walk here. A non-null one continues
        // into acceptNestedInternal, which at this level only passes on to the parent.
        T result = visitor.visitRevisionableEntity(this);
        if (result != null) {
            this.acceptNestedInternal(visitor);
        }
        return result;
    }
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    /**
     * Compares the properties of this bean to those of another bean.
     *
     * @return true if anything has changed - false if nothing changed.
     */
    @Override
    public boolean hasChanged(final Object object) {
        // Any difference found by the parent ends the check at once. Only revision is compared
        // here; origId and localOrigId are ignored, so two objects that differ only in those ids
        // count as unchanged. Null against null is equal, while null against a value, such as null
        // against 3, is a change.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        final FXRevisionableEntity typedObject = (FXRevisionableEntity)object;
        changed |= (this.getRevision() == null ? typedObject.getRevision() != null : !this.getRevision().equals(typedObject.getRevision()));
        return changed;
    }

    /** A short description of the object */
    @Override
    public String toString() {
        // Turns the parent's closing bracket into a comma, appends the three ids and closes the
        // bracket again. The pattern ']$' matches only a bracket at the very end, so brackets
        // inside earlier values are left alone.
        return super.toString().replaceAll("]$", ",")+ " localOrigId=" + this.getLocalOrigId() + ", origId=" + this.getOrigId() + ", revision=" + this.getRevision() + "]";
    }

    /** A complete description of the object */
    @Override
    public String toFullString() {
        // Lists the same three fields as toString, so at this level the short and full forms
        // differ only in what the parent classes put before them.
        return super.toFullString().replaceAll("]$", ",") + " localOrigId=" + this.getLocalOrigId() + ", origId=" + this.getOrigId() + ", revision=" + this.getRevision() + "]";
    }

}
