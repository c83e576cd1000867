/*
 * Abstract persistence base for records that can be marked outdated, adding the user who outdated
 * them on top of revision tracking. The user sits in a JavaFX property and is stored as a lazy,
 * optional many-to-one link. Only outdaterID, the bare user id, travels in XML and in link
 * exchange. The XmlSeeAlso and JsonSubTypes lists register the concrete subclasses so JAXB and
 * Jackson can resolve this abstract type. Links are handled in two steps:
 * buildLinkReplacementTuples records the outdater under a dotted path, and buildLinkIDs later
 * reads the server id found under that same path back into outdaterID. Each override calls its
 * superclass first.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.dto.IOutdateableEntity;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;

@MappedSuperclass
@XmlRootElement(name = "OutdateableEntity")
@XmlType(name = "OutdateableEntity")
@XmlSeeAlso({
    // This list should name the same subclasses as the JsonSubTypes list below, so that XML and
    // JSON resolve the same set of types.
    FXAgreement.class,
    FXChapterIVAskRequest.class,
    FXChapterIVAskResponse.class,
    FXChapterIVAskResponseAnnex.class,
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
    FXMagistralMedicationEntry.class,
    FXMedicalIntolerance.class,
    FXMedicationEntry.class,
    FXNormalMedicationEntry.class,
    FXNote.class,
    FXOKIDORule.class,
    FXOtherContraIndication.class,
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
    // Jackson maps each subclass's JsonTypeName to its class here when it reads JSON into this
    // abstract type.
    @JsonSubTypes.Type(value = FXAgreement.class),
    @JsonSubTypes.Type(value = FXChapterIVAskRequest.class),
    @JsonSubTypes.Type(value = FXChapterIVAskResponse.class),
    @JsonSubTypes.Type(value = FXChapterIVAskResponseAnnex.class),
    @JsonSubTypes.Type(value = FXChapterIVConsultResponse.class),
    @JsonSubTypes.Type(value = FXCoMorbidity.class),
    @JsonSubTypes.Type(value = FXCodedPatientRecordItem.class),
    @JsonSubTypes.Type(value = FXConsent.class),
    @JsonSubTypes.Type(value = FXContact.class),
    @JsonSubTypes.Type(value = FXContactPerson.class),
    @JsonSubTypes.Type(value = FXContraIndication.class),
    @JsonSubTypes.Type(value = FXDeliveredMedicationInformation.class),
    @JsonSubTypes.Type(value = FXDeprecatedMedicationEntry.class),
    @JsonSubTypes.Type(value = FXDeprecatedPatientRecordItem.class),
    @JsonSubTypes.Type(value = FXDeprecatedRecordItem.class),
    @JsonSubTypes.Type(value = FXDeprecatedSubContactItem.class),
    @JsonSubTypes.Type(value = FXEnrollment.class),
    @JsonSubTypes.Type(value = FXEpisode.class),
    @JsonSubTypes.Type(value = FXFamilyHistory.class),
    @JsonSubTypes.Type(value = FXFreeTextMedicationEntry.class),
    @JsonSubTypes.Type(value = FXHealthApproach.class),
    @JsonSubTypes.Type(value = FXLabResult.class),
    @JsonSubTypes.Type(value = FXLabResultEntry.class),
    @JsonSubTypes.Type(value = FXLetter.class),
    @JsonSubTypes.Type(value = FXMagistralMedicationEntry.class),
    @JsonSubTypes.Type(value = FXMedicalIntolerance.class),
    @JsonSubTypes.Type(value = FXMedicationEntry.class),
    @JsonSubTypes.Type(value = FXNormalMedicationEntry.class),
    @JsonSubTypes.Type(value = FXNote.class),
    @JsonSubTypes.Type(value = FXOKIDORule.class),
    @JsonSubTypes.Type(value = FXOtherContraIndication.class),
    @JsonSubTypes.Type(value = FXParameterGroup.class),
    @JsonSubTypes.Type(value = FXParameterGroupEntry.class),
    @JsonSubTypes.Type(value = FXPatientRecordItem.class),
    @JsonSubTypes.Type(value = FXPeriod.class),
    @JsonSubTypes.Type(value = FXPhysioApproach.class),
    @JsonSubTypes.Type(value = FXPhysioPrescription.class),
    @JsonSubTypes.Type(value = FXPlannedItem.class),
    @JsonSubTypes.Type(value = FXPregnancy.class),
    @JsonSubTypes.Type(value = FXPregnancyChildInfo.class),
    @JsonSubTypes.Type(value = FXPregnancyFollowUpEntry.class),
    @JsonSubTypes.Type(value = FXPrescription.class),
    @JsonSubTypes.Type(value = FXPrescriptionFeedback.class),
    @JsonSubTypes.Type(value = FXPrescriptionNotification.class),
    @JsonSubTypes.Type(value = FXRecordItem.class),
    @JsonSubTypes.Type(value = FXReminderOnPlannedItem.class),
    @JsonSubTypes.Type(value = FXRisk.class),
    @JsonSubTypes.Type(value = FXRiskInformation.class),
    @JsonSubTypes.Type(value = FXSOEPRule.class),
    @JsonSubTypes.Type(value = FXSickLeave.class),
    @JsonSubTypes.Type(value = FXSubContact.class),
    @JsonSubTypes.Type(value = FXSubContactItem.class),
    @JsonSubTypes.Type(value = FXTreatment.class),
    @JsonSubTypes.Type(value = FXVaccination.class)
})
@JsonTypeName("OutdateableEntity")
public abstract class FXOutdateableEntity
		extends FXRevisionableEntity implements IOutdateableEntity {

    // <editor-fold defaultstate="collapsed" desc="Variables">
    private static final     Logger LOG     = Logger.getLogger(FXOutdateableEntity.class.getName());
    // XmlTransient on the getter keeps the user object out of XML; outdaterID carries the link
    // instead.
    private final SimpleObjectProperty<FXUser> outdater = new SimpleObjectProperty<>(this, "outdater");
    // A plain field rather than a property, so changes to it cannot be observed. It is not
    // persisted, since its getter is Transient, and it is set only directly or by the two
    // buildLinkIDs methods.
    private Long outdaterID;
    // </editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Getters/Setters">
    @ManyToOne(optional = true, fetch = FetchType.LAZY, cascade = { CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH })
    @XmlTransient
    @NoPrint
    public FXUser getOutdater() {
        // The relation is optional, so this may return null. The cascades cover merge, persist,
        // refresh and detach but not remove, so removing this record leaves the user in place.
        return outdater.getValue();
    }

    public void setOutdater(final FXUser outdater) {
        this.outdater.setValue(outdater);
    }

    public SimpleObjectProperty<FXUser> outdaterProperty() {
        return outdater;
    }

    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getOutdaterID() {
        // Returns the stored id without looking at outdater, so the two can disagree until
        // buildLinkIDs runs.
        return outdaterID;
    }

    public void setOutdaterID(final Long outdaterID) {
        this.outdaterID = outdaterID;
    }

    @Override
    public void map(final Object from) {
        // Adds nothing; map does not copy the outdater here, and only cloneNested does.
        super.map(from);
    }

    @Override
    public FXOutdateableEntity clone() {
        // The abstract base cannot create an instance of itself. Subclasses such as
        // FXOtherContraIndication override clone to create one and then call cloneNested.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);

        FXOutdateableEntity typedClone = (FXOutdateableEntity) clone;

        // The clone shares the same FXUser. outdaterID is not copied, so on a fresh clone it stays
        // null until buildLinkIDs runs.
        typedClone.setOutdater(getOutdater());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitOutdateableEntity(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Returning null from the visitor stops the walk into nested children of this node.
        T result = visitor.visitOutdateableEntity(this);

        if(result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();

        FXUser outdater = this.getOutdater();
        // Both a missing outdater and a user whose id is null leave outdaterID null, so a stale id
        // never survives.
        this.setOutdaterID(outdater == null ? null : outdater.getId());
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);

        // For example, with path "episode" the key becomes "episode.outdater", and with a null
        // path it is just "outdater". buildLinkReplacementTuples builds the key the same way,
        // which is what lets the lookup find the matching tuple.
        String outdaterPath = path == null ? "outdater" : path + ".outdater";
        List<LinkReplacementTuple> outdaterTuples = linkReplacementTuples.get(outdaterPath);

        // A missing or empty entry means no outdater was recorded under this path, so the id is
        // cleared rather than left unchanged.
        if (outdaterTuples == null || outdaterTuples.isEmpty()) {
            this.setOutdaterID(null);
        }
        else if (outdaterTuples.size() != 1) {
            // One single-valued link must map to exactly one tuple; two or more entries for the
            // path abort the whole operation.
            throw new IllegalArgumentException("Expected single link replacement tuple, but got " + outdaterTuples);
        }
        else {
            LinkReplacementTuple outdaterTuple = outdaterTuples.get(0);
            // This check runs only when the JVM has assertions enabled, for example with -ea.
            assert outdaterTuple.getPropertyName().equals(outdaterPath) :
                "Expected property name \"" + outdaterPath + "\", but was \"" + outdaterTuple.getPropertyName() + "\"";

            // A null or zero server id is treated as unset. Rather than failing, the method logs a
            // warning and clears the link; for example, a tuple with serverId 0 leaves outdaterID
            // null.
            if (outdaterTuple.getServerId() == null || outdaterTuple.getServerId().equals(0L)) {
                LOG.warning("Server ID not set for " + outdaterTuple + ". Continuing without.");
                this.setOutdaterID(null);
            }
            else {
                this.setOutdaterID(outdaterTuple.getServerId());
            }
        }
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(
            final String path, final List<LinkReplacementTuple> linkReplacementTuples) {

        // The superclass appends its own tuples to the same list first, so entries from the whole
        // class chain collect in one list.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);

        String outdaterPath = path == null ? "outdater" : path + ".outdater";
        FXUser outdater = getOutdater();

        if (outdater != null) {
            // The tuple records only the path and the user entity. buildLinkIDs(path, map) later
            // looks it up by the same path and reads its server id.
            linkReplacementTuples.add(
                    new LinkReplacementTupleBuilder()
                            .propertyName(outdaterPath)
                            .entity(outdater)
                            .build());
        }

        // Returns the list that was passed in, now extended, so callers and superclasses all share
        // one list.
        return linkReplacementTuples;
    }
    // </editor-fold>
}
