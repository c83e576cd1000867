/*
 * Holds the fields every clinical record item shares: action date, date mask, confidentiality,
 * status, and links to an owner, an optional assistant and an author user. Each value sits in a
 * JavaFX property so the UI can bind to it, while the annotated getters drive persistence, XML and
 * validation. The three user links follow a fixed round trip. buildLinkReplacementTuples emits one
 * tuple per set user under a dotted path. buildLinkIDs(path, map) reads the same paths back into
 * the transient ID fields, so the path format in both methods must stay identical. map,
 * cloneNested, hasChanged and the string methods each call super first and then add this level's
 * fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.IRecordItem;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;

/**
 * JPA, JAXB and Jackson annotations sit on the getters rather than the fields, so each framework
 * reads and writes through the property-backed accessors. The XmlSeeAlso and JsonSubTypes lists
 * name the concrete subclasses so both serializers can resolve them, and a new subclass must be
 * added to both lists.
 */
@MappedSuperclass
@XmlRootElement(name = "RecordItem")
@XmlType(name = "RecordItem")
@XmlSeeAlso({FXAgreement.class, FXChapterIVAskRequest.class, FXChapterIVAskResponse.class, FXChapterIVAskResponseAnnex.class, FXChapterIVConsultResponse.class, FXCoMorbidity.class, FXCodedPatientRecordItem.class, FXConsent.class, FXContact.class, FXContactPerson.class, FXContraIndication.class, FXEnrollment.class, FXEpisode.class, FXFamilyHistory.class, FXHealthApproach.class, FXLabResult.class, FXLabResultEntry.class, FXLetter.class, FXMedicalIntolerance.class, FXMedicationEntry.class, FXNote.class, FXOKIDORule.class, FXOtherContraIndication.class, FXParameterGroup.class, FXParameterGroupEntry.class, FXPatientRecordItem.class, FXPeriod.class, FXPhysioApproach.class, FXPhysioPrescription.class, FXPlannedItem.class, FXPregnancy.class, FXPregnancyChildInfo.class, FXPregnancyFollowUpEntry.class, FXPrescription.class, FXReminderOnPlannedItem.class, FXRisk.class, FXRiskInformation.class, FXSOEPRule.class, FXSickLeave.class, FXSubContact.class, FXSubContactItem.class, FXTreatment.class, FXVaccination.class})
@JsonSubTypes({@JsonSubTypes.Type(FXAgreement.class), @JsonSubTypes.Type(FXChapterIVAskRequest.class), @JsonSubTypes.Type(FXChapterIVAskResponse.class), @JsonSubTypes.Type(FXChapterIVAskResponseAnnex.class), @JsonSubTypes.Type(FXChapterIVConsultResponse.class), @JsonSubTypes.Type(FXCoMorbidity.class), @JsonSubTypes.Type(FXCodedPatientRecordItem.class), @JsonSubTypes.Type(FXConsent.class), @JsonSubTypes.Type(FXContact.class), @JsonSubTypes.Type(FXContactPerson.class), @JsonSubTypes.Type(FXContraIndication.class), @JsonSubTypes.Type(FXEnrollment.class), @JsonSubTypes.Type(FXEpisode.class), @JsonSubTypes.Type(FXFamilyHistory.class), @JsonSubTypes.Type(FXHealthApproach.class), @JsonSubTypes.Type(FXLabResult.class), @JsonSubTypes.Type(FXLabResultEntry.class), @JsonSubTypes.Type(FXLetter.class), @JsonSubTypes.Type(FXMedicalIntolerance.class), @JsonSubTypes.Type(FXMedicationEntry.class), @JsonSubTypes.Type(FXNote.class), @JsonSubTypes.Type(FXOKIDORule.class), @JsonSubTypes.Type(FXOtherContraIndication.class), @JsonSubTypes.Type(FXParameterGroup.class), @JsonSubTypes.Type(FXParameterGroupEntry.class), @JsonSubTypes.Type(FXPatientRecordItem.class), @JsonSubTypes.Type(FXPeriod.class), @JsonSubTypes.Type(FXPhysioApproach.class), @JsonSubTypes.Type(FXPhysioPrescription.class), @JsonSubTypes.Type(FXPlannedItem.class), @JsonSubTypes.Type(FXPregnancy.class), @JsonSubTypes.Type(FXPregnancyChildInfo.class), @JsonSubTypes.Type(FXPregnancyFollowUpEntry.class), @JsonSubTypes.Type(FXPrescription.class), @JsonSubTypes.Type(FXReminderOnPlannedItem.class), @JsonSubTypes.Type(FXRisk.class), @JsonSubTypes.Type(FXRiskInformation.class), @JsonSubTypes.Type(FXSOEPRule.class), @JsonSubTypes.Type(FXSickLeave.class), @JsonSubTypes.Type(FXSubContact.class), @JsonSubTypes.Type(FXSubContactItem.class), @JsonSubTypes.Type(FXTreatment.class), @JsonSubTypes.Type(FXVaccination.class)})
@JsonTypeName("RecordItem")
public abstract class FXRecordItem extends FXOutdateableEntity implements IRecordItem {

    // Used only by buildLinkIDs(path, map) to warn when a linked user has no server ID yet.
    private static final Logger LOG = Logger.getLogger(FXRecordItem.class.getName());

    // Each property is created with this bean and its name, so listeners and bindings can tell
    // which item and field changed. The setters write through the property, so bound UI controls
    // update on every set.
    private final SimpleObjectProperty<Date> actionDate = new SimpleObjectProperty<>(this, "actionDate");

    private final SimpleObjectProperty<ConfidentialityType> confidentiality = new SimpleObjectProperty<>(this, "confidentiality");

    // Owner, assistant and author are held as full user objects here, but they are XmlTransient.
    // Serialized output therefore carries only the matching ID fields.
    private final SimpleObjectProperty<FXUser> owner = new SimpleObjectProperty<>(this, "owner");

    private final SimpleObjectProperty<FXUser> assistant = new SimpleObjectProperty<>(this, "assistant");

    private final SimpleObjectProperty<DateMaskEnum> actionDateMask = new SimpleObjectProperty<>(this, "actionDateMask");

    private final SimpleObjectProperty<StatusType> status = new SimpleObjectProperty<>(this, "status");

    private final SimpleObjectProperty<FXUser> author = new SimpleObjectProperty<>(this, "author");

    // These IDs are Transient, so they are not stored as columns, but they are XmlElement, so they
    // are what XML carries in place of the user objects. They are only as current as the last
    // buildLinkIDs call. Changing a user through setOwner does not update ownerID.
    private Long ownerID;
    private Long assistantID;
    private Long authorID;

    // Null is allowed in general and rejected only when validation runs with ViewGroup. The Column
    // constraint additionally makes the database refuse null.
    @Override
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @XmlElement
    public Date getActionDate() {
        return actionDate.getValue();
    }

    public void setActionDate(final Date actionDate) {
        this.actionDate.setValue(actionDate);
    }

    public SimpleObjectProperty<Date> actionDateProperty() {
        return actionDate;
    }

    @Override
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @XmlElement
    public ConfidentialityType getConfidentiality() {
        return confidentiality.getValue();
    }

    public void setConfidentiality(final ConfidentialityType confidentiality) {
        this.confidentiality.setValue(confidentiality);
    }

    public SimpleObjectProperty<ConfidentialityType> confidentialityProperty() {
        return confidentiality;
    }

    @Override
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @XmlElement
    public DateMaskEnum getActionDateMask() {
        return actionDateMask.getValue();
    }

    public void setActionDateMask(final DateMaskEnum actionDateMask) {
        this.actionDateMask.setValue(actionDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> actionDateMaskProperty() {
        return actionDateMask;
    }

    @Override
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @XmlElement
    public StatusType getStatus() {
        return status.getValue();
    }

    public void setStatus(final StatusType status) {
        this.status.setValue(status);
    }

    public SimpleObjectProperty<StatusType> statusProperty() {
        return status;
    }

    // optional=false, together with the ViewGroup-free annotations, means a missing owner is
    // caught at persistence time rather than by view validation. LAZY fetch means the user may be
    // loaded only on first access. MERGE, DETACH, PERSIST and REFRESH cascade to the user, while
    // REMOVE does not, so deleting an item never deletes its owner.
    @ManyToOne(optional = false, fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH})
    @XmlTransient
    @NoPrint
    public FXUser getOwner() {
        return owner.getValue();
    }

    public void setOwner(final FXUser owner) {
        this.owner.setValue(owner);
    }

    public SimpleObjectProperty<FXUser> ownerProperty() {
        return owner;
    }

    // Unlike owner and author, the assistant link is optional, so null is a normal value here.
    @ManyToOne(optional = true, fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH})
    @XmlTransient
    @NoPrint
    public FXUser getAssistant() {
        return assistant.getValue();
    }

    public void setAssistant(final FXUser assistant) {
        this.assistant.setValue(assistant);
    }

    public SimpleObjectProperty<FXUser> assistantProperty() {
        return assistant;
    }

    @ManyToOne(optional = false, fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH})
    @XmlTransient
    @NoPrint
    public FXUser getAuthor() {
        return author.getValue();
    }

    public void setAuthor(final FXUser author) {
        this.author.setValue(author);
    }

    public SimpleObjectProperty<FXUser> authorProperty() {
        return author;
    }

    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(final Long ownerID) {
        this.ownerID = ownerID;
    }

    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getAssistantID() {
        return assistantID;
    }

    public void setAssistantID(final Long assistantID) {
        this.assistantID = assistantID;
    }

    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getAuthorID() {
        return authorID;
    }

    public void setAuthorID(final Long authorID) {
        this.authorID = authorID;
    }

    // Copies only the four scalar fields from another record item after the superclass has copied
    // its own. Owner, assistant and author are left untouched, unlike in cloneNested. Passing
    // anything that is not an FXRecordItem fails with ClassCastException.
    @Override
    public void map(final Object from) {
        super.map(from);
        setActionDate(((FXRecordItem) from).getActionDate());
        setConfidentiality(((FXRecordItem) from).getConfidentiality());
        setActionDateMask(((FXRecordItem) from).getActionDateMask());
        setStatus(((FXRecordItem) from).getStatus());
    }

    // Throws, so a record item can only be cloned through a concrete subclass. That subclass
    // creates the new instance and passes it to cloneNested.
    @Override
    public FXRecordItem clone() {
        throw new UnsupportedOperationException();
    }

    // Fills a caller-created instance with this level's values after super has filled its own. The
    // three users are assigned by reference, so the clone shares the same user objects as the
    // original.
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXRecordItem typedClone = (FXRecordItem) clone;
        typedClone.setActionDate(getActionDate());
        typedClone.setConfidentiality(getConfidentiality());
        typedClone.setActionDateMask(getActionDateMask());
        typedClone.setStatus(getStatus());
        typedClone.setOwner(getOwner());
        typedClone.setAssistant(getAssistant());
        typedClone.setAuthor(getAuthor());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitRecordItem(this);
    }

    // The visitor's result decides whether traversal goes deeper. A null result stops before
    // acceptNestedInternal, and the null is returned to the caller.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitRecordItem(this);
        if (result != null)
            acceptNestedInternal(visitor);
        return result;
    }

    // Adds no children of its own. Nested traversal here reaches only what the superclass visits.
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    // Sets each ID field from the currently linked user's id, or null when that user is not set.
    // Call this before serializing, or the ID fields carry stale or missing values.
    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        final FXUser owner = getOwner();
        setOwnerID(owner == null ? null : owner.getId());
        final FXUser assistant = getAssistant();
        setAssistantID(assistant == null ? null : assistant.getId());
        final FXUser author = getAuthor();
        setAuthorID(author == null ? null : author.getId());
    }

    // Resolves the three ID fields from server-side replacement tuples keyed by dotted path. For a
    // nested item with path "episode", the owner key is "episode.owner". At the root, with path
    // null, it is just "owner". Each link follows the same rules. A missing or empty tuple list
    // clears the ID. More than one tuple throws IllegalArgumentException. A server ID of null or 0
    // logs a warning and clears the ID, rather than storing 0.
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        final String ownerPath = path == null ? "owner" : path + ".owner";
        final List<LinkReplacementTuple> ownerTuples = linkReplacementTuples.get(ownerPath);
        if (ownerTuples == null || ownerTuples.isEmpty())
            setOwnerID(null);
        else {
            if (ownerTuples.size() != 1)
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + ownerTuples);
            final LinkReplacementTuple ownerTuple = ownerTuples.get(0);
            // The property-name check runs only when assertions are enabled, for example with -ea.
            // Otherwise a mismatched tuple is accepted silently.
            assert ownerTuple.getPropertyName().equals(ownerPath) : "Expected property name \"" + ownerPath + "\", but was \"" + ownerTuple.getPropertyName() + "\"";
            if (ownerTuple.getServerId() == null || ownerTuple.getServerId().equals(0L)) {
                LOG.warning("Server ID not set for " + ownerTuple + ". Continuing without.");
                setOwnerID(null);
            } else
                setOwnerID(ownerTuple.getServerId());
        }
        final String assistantPath = path == null ? "assistant" : path + ".assistant";
        final List<LinkReplacementTuple> assistantTuples = linkReplacementTuples.get(assistantPath);
        if (assistantTuples == null || assistantTuples.isEmpty())
            setAssistantID(null);
        else {
            if (assistantTuples.size() != 1)
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + assistantTuples);
            final LinkReplacementTuple assistantTuple = assistantTuples.get(0);
            assert assistantTuple.getPropertyName().equals(assistantPath) : "Expected property name \"" + assistantPath + "\", but was \"" + assistantTuple.getPropertyName() + "\"";
            if (assistantTuple.getServerId() == null || assistantTuple.getServerId().equals(0L)) {
                LOG.warning("Server ID not set for " + assistantTuple + ". Continuing without.");
                setAssistantID(null);
            } else
                setAssistantID(assistantTuple.getServerId());
        }
        final String authorPath = path == null ? "author" : path + ".author";
        final List<LinkReplacementTuple> authorTuples = linkReplacementTuples.get(authorPath);
        if (authorTuples == null || authorTuples.isEmpty())
            setAuthorID(null);
        else {
            if (authorTuples.size() != 1)
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + authorTuples);
            final LinkReplacementTuple authorTuple = authorTuples.get(0);
            assert authorTuple.getPropertyName().equals(authorPath) : "Expected property name \"" + authorPath + "\", but was \"" + authorTuple.getPropertyName() + "\"";
            if (authorTuple.getServerId() == null || authorTuple.getServerId().equals(0L)) {
                LOG.warning("Server ID not set for " + authorTuple + ". Continuing without.");
                setAuthorID(null);
            } else
                setAuthorID(authorTuple.getServerId());
        }
    }

    // Appends one tuple to the given list for each user that is set, using the same path keys that
    // buildLinkIDs(path, map) later looks up. With path "episode" and only an owner set, it adds
    // one tuple named "episode.owner". The list is modified in place and also returned.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        final String ownerPath = path == null ? "owner" : path + ".owner";
        final FXUser owner = getOwner();
        if (owner != null)
            linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(ownerPath).entity(owner).build());
        final String assistantPath = path == null ? "assistant" : path + ".assistant";
        final FXUser assistant = getAssistant();
        if (assistant != null)
            linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(assistantPath).entity(assistant).build());
        final String authorPath = path == null ? "author" : path + ".author";
        final FXUser author = getAuthor();
        if (author != null)
            linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(authorPath).entity(author).build());
        return linkReplacementTuples;
    }

    // Returns true as soon as the superclass reports a change. Otherwise it compares the four
    // scalar fields null-safely. For example, a null actionDate here against a non-null one counts
    // as changed, and two nulls do not. The user links and ID fields are not compared, so changing
    // only the owner is not detected at this level.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object))
            return true;
        boolean changed = false;
        // The cast requires the compared object to be an FXRecordItem, or this throws
        // ClassCastException.
        final FXRecordItem typedObject = (FXRecordItem) object;
        changed |= getActionDate() == null ? typedObject.getActionDate() != null : !getActionDate().equals(typedObject.getActionDate());
        changed |= getConfidentiality() == null ? typedObject.getConfidentiality() != null : !getConfidentiality().equals(typedObject.getConfidentiality());
        changed |= getActionDateMask() == null ? typedObject.getActionDateMask() != null : !getActionDateMask().equals(typedObject.getActionDateMask());
        changed |= getStatus() == null ? typedObject.getStatus() != null : !getStatus().equals(typedObject.getStatus());
        return changed;
    }

    // Swaps the trailing "]" of the superclass text for a comma and appends this level's fields
    // before closing the bracket again. For example, "X[id=5]" becomes "X[id=5, actionDate=...,
    // status=...]". If the superclass text does not end in "]", nothing is replaced and the fields
    // are simply appended.
    @Override
    public String toString() {
        return super.toString().replaceAll("]$", ",") + " actionDate=" + getActionDate() + ", confidentiality=" + getConfidentiality() + ", actionDateMask=" + getActionDateMask() + ", status=" + getStatus() + "]";
    }

    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " actionDate=" + getActionDate() + ", confidentiality=" + getConfidentiality() + ", actionDateMask=" + getActionDateMask() + ", status=" + getStatus() + "]";
    }
}
