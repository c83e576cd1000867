/*
 * Holds one medication stop as a JPA entity that is also serialized to XML and JSON, with every
 * value kept in a JavaFX property so screens can bind to it while the annotated getters give the
 * persistence and binding layers plain values. The getters carry the mapping annotations, so the
 * column fields, the @Transient legacy fields and the XML-only authorID are all read through them.
 * map, mapTransient and cloneNested copy state between instances. hasChanged compares only the
 * column fields. The author link travels as an ID: buildLinkReplacementTuples emits a tuple under
 * the key "author" or path + ".author", and buildLinkIDs(path, map) reads the tuple back from that
 * same key to set authorID.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.MedicationStopType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medication.MedicationStopReasonType;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.dto.IMedicationStop;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * Lookup queries by primary key, by a collection of keys bound to :ids, or by a collection of
 * local ids bound to :localIds.
 */
@NamedQueries(
        {
                @NamedQuery(name = "FXMedicationStop.findById", query = "select distinct e from FXMedicationStop e where e.id = :id"),
                @NamedQuery(name = "FXMedicationStop.findByIds", query = "select distinct e from FXMedicationStop e where e.id in (:ids)"),
                @NamedQuery(name = "FXMedicationStop.findByLocalIds", query = "select distinct e from FXMedicationStop e where e.localId in (:localIds)")
        })
@XmlRootElement(name = "MedicationStop")
@XmlType(name = "MedicationStop")
@JsonTypeName("MedicationStop")
@Entity
@Table(name = "MedicationStop")
public class FXMedicationStop extends FXAbstractEntity implements IMedicationStop {

    // Used only by buildLinkIDs(path, map) to warn when an author tuple has no server ID.
    private static final Logger LOG = Logger.getLogger(FXMedicationStop.class.getName());

    // Each property is created with this bean and a property name, so a listener can tell which
    // entity and field fired a change.
    private final SimpleObjectProperty<MedicationStopType> type = new SimpleObjectProperty<>(this, "type");
    // Starts as an empty string rather than null, so a new stop returns "" from getReason until a
    // value is set.
    private final SimpleStringProperty reason = new SimpleStringProperty(this, "reason", "");
    private final SimpleObjectProperty<DateMaskEnum> restartDateMask = new SimpleObjectProperty<>(this, "restartDateMask");
    private final SimpleObjectProperty<Date> restartDate = new SimpleObjectProperty<>(this, "restartDate");

    private final SimpleObjectProperty<FXUser> author = new SimpleObjectProperty<>(this, "author");

    private final SimpleObjectProperty<DateMaskEnum> startDateMask = new SimpleObjectProperty<>(this, "startDateMask");
    private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>(this, "startDate");

    // This field and those down to freeTextContent, plus subContactsIDs and manuallyEntered, have
    // @Transient getters: they are never columns, but they still travel in XML and are copied by
    // map and mapTransient.
    private final SimpleObjectProperty<Long> medicationEntryID = new SimpleObjectProperty<>(this, "medicationEntryID");
    private final SimpleObjectProperty<Long> origId = new SimpleObjectProperty<>(this, "origId");
    private final SimpleObjectProperty<Integer> revision = new SimpleObjectProperty<>(this, "revision");
    private final SimpleObjectProperty<Long> outdaterID = new SimpleObjectProperty<>(this, "outdaterID");
    private final SimpleObjectProperty<Date> actionDate = new SimpleObjectProperty<>(this, "actionDate");
    private final SimpleObjectProperty<ConfidentialityType> confidentiality = new SimpleObjectProperty<>(this, "confidentiality");
    private final SimpleObjectProperty<Long> ownerID = new SimpleObjectProperty<>(this, "ownerID");
    private final SimpleObjectProperty<Long> assistantID = new SimpleObjectProperty<>(this, "assistantID");
    private final SimpleObjectProperty<DateMaskEnum> actionDateMask = new SimpleObjectProperty<>(this, "actionDateMask");
    private final SimpleObjectProperty<StatusType> status = new SimpleObjectProperty<>(this, "status");
    private final SimpleStringProperty freeTextContent = new SimpleStringProperty(this, "freeTextContent", "");
    // Backing set returned as-is by getSubContactsIDs. The property wraps it with
    // FXCollections.observableSet, so edits made directly on this set, as map and cloneNested do,
    // reach the property's contents but fire no change events.
    private Set<Long> subContactsIDsValue = new LinkedHashSet<>();
    private final SimpleSetProperty<Long> subContactsIDs = new SimpleSetProperty<>(this, "subContactsIDs", FXCollections.observableSet(subContactsIDsValue));
    private final SimpleBooleanProperty manuallyEntered = new SimpleBooleanProperty(this, "manuallyEntered");

    private final SimpleObjectProperty<MedicationStopReasonType> reasonType = new SimpleObjectProperty<>(this, "reasonType");

    private final SimpleObjectProperty<Hierarchy> hierarchy = new SimpleObjectProperty<>(this, "hierarchy");
    // Backing list for substances, shared with the property the same way as subContactsIDsValue;
    // edits through getSubstances fire no list events.
    private List<Substance> substancesValue = new ArrayList<>();
    private final SimpleListProperty<Substance> substances = new SimpleListProperty<>(this, "substances", FXCollections.observableList(substancesValue));

    // Plain field, not a property: the author's ID as sent in XML in place of the author entity.
    // Only buildLinkIDs and the setter assign it.
    private Long authorID;

    // Column is non-null in the table, and the view validation groups also reject a null type
    // before saving.
    @Override
    @NotNull(groups = {ViewGroup.class, ViewUserGroup.class}, message = "validation.error.notnull")
    @Column(nullable = false)
    @XmlElement
    public MedicationStopType getType() {
        return type.getValue();
    }

    public void setType(final MedicationStopType type) {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<MedicationStopType> typeProperty() {
        return type;
    }

    // Stored as a large object, so the free-text reason is not limited to a normal column length.
    @Override
    @Lob
    @Column
    @XmlElement
    public String getReason() {
        return reason.getValue();
    }

    public void setReason(final String reason) {
        this.reason.setValue(reason);
    }

    public SimpleStringProperty reasonProperty() {
        return reason;
    }

    // Mask that goes with restartDate; both are stored, and the value is read through this mask.
    @Override
    @Column
    @XmlElement
    public DateMaskEnum getRestartDateMask() {
        return restartDateMask.getValue();
    }

    public void setRestartDateMask(final DateMaskEnum restartDateMask) {
        this.restartDateMask.setValue(restartDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> restartDateMaskProperty() {
        return restartDateMask;
    }

    @Override
    @Column
    @XmlElement
    public Date getRestartDate() {
        return restartDate.getValue();
    }

    public void setRestartDate(final Date restartDate) {
        this.restartDate.setValue(restartDate);
    }

    public SimpleObjectProperty<Date> restartDateProperty() {
        return restartDate;
    }

    // Mask that goes with startDate; hasChanged compares it separately from the date.
    @Override
    @Column
    @XmlElement
    public DateMaskEnum getStartDateMask() {
        return startDateMask.getValue();
    }

    public void setStartDateMask(final DateMaskEnum startDateMask) {
        this.startDateMask.setValue(startDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> startDateMaskProperty() {
        return startDateMask;
    }

    // Unlike type, the column itself accepts null; only the ViewGroup and ViewUserGroup
    // validations require a start date.
    @Override
    @NotNull(groups = {ViewGroup.class, ViewUserGroup.class}, message = "validation.error.notnull")
    @Column
    @XmlElement
    public Date getStartDate() {
        return startDate.getValue();
    }

    public void setStartDate(final Date startDate) {
        this.startDate.setValue(startDate);
    }

    public SimpleObjectProperty<Date> startDateProperty() {
        return startDate;
    }

    // Legacy value kept only in memory and XML, with no column, so it survives only through map,
    // mapTransient and cloneNested.
    @Override
    @Transient
    @Deprecated
    @XmlElement
    public Long getMedicationEntryID() {
        return medicationEntryID.getValue();
    }

    public void setMedicationEntryID(final Long medicationEntryID) {
        this.medicationEntryID.setValue(medicationEntryID);
    }

    public SimpleObjectProperty<Long> medicationEntryIDProperty() {
        return medicationEntryID;
    }

    @Override
    @Transient
    @Deprecated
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

    // Excluded from printing through @NoPrint as well as from the table.
    @Override
    @NoPrint
    @Transient
    @Deprecated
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

    @Override
    @Transient
    @Deprecated
    @XmlElement
    public Long getOutdaterID() {
        return outdaterID.getValue();
    }

    public void setOutdaterID(final Long outdaterID) {
        this.outdaterID.setValue(outdaterID);
    }

    public SimpleObjectProperty<Long> outdaterIDProperty() {
        return outdaterID;
    }

    @Override
    @Transient
    @Deprecated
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
    @Transient
    @Deprecated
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
    @Transient
    @Deprecated
    @XmlElement
    public Long getOwnerID() {
        return ownerID.getValue();
    }

    public void setOwnerID(final Long ownerID) {
        this.ownerID.setValue(ownerID);
    }

    public SimpleObjectProperty<Long> ownerIDProperty() {
        return ownerID;
    }

    @Override
    @Transient
    @Deprecated
    @XmlElement
    public Long getAssistantID() {
        return assistantID.getValue();
    }

    public void setAssistantID(final Long assistantID) {
        this.assistantID.setValue(assistantID);
    }

    public SimpleObjectProperty<Long> assistantIDProperty() {
        return assistantID;
    }

    @Override
    @Transient
    @Deprecated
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
    @Transient
    @Deprecated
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

    @Override
    @Transient
    @Deprecated
    @XmlElement
    public String getFreeTextContent() {
        return freeTextContent.getValue();
    }

    public void setFreeTextContent(final String freeTextContent) {
        this.freeTextContent.setValue(freeTextContent);
    }

    public SimpleStringProperty freeTextContentProperty() {
        return freeTextContent;
    }

    // Returns the raw backing set, not the observable wrapper, so callers mutate it without
    // notifying listeners.
    @Override
    @Transient
    @Deprecated
    @XmlElement
    public Set<Long> getSubContactsIDs() {
        return subContactsIDsValue;
    }

    // Swaps the backing set and rewraps it, so the getter and the property keep pointing at the
    // same new set afterwards.
    public void setSubContactsIDs(final Set<Long> subContactsIDs) {
        this.subContactsIDsValue = subContactsIDs;
        this.subContactsIDs.setValue(FXCollections.observableSet(subContactsIDs));
    }

    public SimpleSetProperty<Long> subContactsIDsProperty() {
        return subContactsIDs;
    }

    // Primitive boolean, so an unset value reads as false rather than null.
    @Override
    @Transient
    @Deprecated
    @XmlElement
    public boolean getManuallyEntered() {
        return manuallyEntered.get();
    }

    public void setManuallyEntered(final boolean manuallyEnterd) {
        this.manuallyEntered.set(manuallyEnterd);
    }

    public SimpleBooleanProperty manuallyEnteredProperty() {
        return manuallyEntered;
    }

    // Column is non-null, but unlike type there is no view-group @NotNull check, so a missing
    // reason type passes validation in those groups.
    @Override
    @Column(nullable = false)
    @XmlElement
    public MedicationStopReasonType getReasonType() {
        return reasonType.getValue();
    }

    public void setReasonType(final MedicationStopReasonType reasonType) {
        this.reasonType.setValue(reasonType);
    }

    public SimpleObjectProperty<MedicationStopReasonType> reasonTypeProperty() {
        return reasonType;
    }

    // Neither stored nor sent in XML; only cloneNested copies it, so map leaves the receiver's
    // hierarchy unchanged.
    @Transient
    @XmlTransient
    public Hierarchy getHierarchy() {
        return hierarchy.getValue();
    }

    public void setHierarchy(final Hierarchy hierarchy) {
        this.hierarchy.setValue(hierarchy);
    }

    public SimpleObjectProperty<Hierarchy> hierarchyProperty() {
        return hierarchy;
    }

    // Returns the raw backing list; like hierarchy, it is neither stored nor serialized and is
    // copied only by cloneNested.
    @Transient
    @XmlTransient
    public List<Substance> getSubstances() {
        return substancesValue;
    }

    public void setSubstances(final List<Substance> substances) {
        this.substancesValue = substances;
        this.substances.setValue(FXCollections.observableList(substances));
    }

    public SimpleListProperty<Substance> substancesProperty() {
        return substances;
    }

    // Required lazy many-to-one link, hidden from XML and printing; other parties see it only as
    // authorID after buildLinkIDs has run.
    @XmlTransient
    @NoPrint
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    public FXUser getAuthor() {
        return author.getValue();
    }

    public void setAuthor(final FXUser user) {
        this.author.setValue(user);
    }

    public SimpleObjectProperty<FXUser> authorProperty() {
        return author;
    }

    // XML-only author reference; it stays null until buildLinkIDs fills it from the author entity
    // or from the link tuples.
    @Override
    @Transient
    @NoPrint
    @XmlElement
    public Long getAuthorID() {
        return authorID;
    }

    public void setAuthorID(final Long authorID) {
        this.authorID = authorID;
    }

    // Casts the argument to FXMedicationStop, so passing another type throws ClassCastException
    // after super.map has already run. Copies the column and legacy fields, but not hierarchy,
    // substances, author or authorID.
    @Override
    public void map(final Object dto) {
        super.map(dto);
        this.setType(((FXMedicationStop) dto).getType());
        this.setReason(((FXMedicationStop) dto).getReason());
        this.setRestartDateMask(((FXMedicationStop) dto).getRestartDateMask());
        this.setRestartDate(((FXMedicationStop) dto).getRestartDate());
        this.setStartDateMask(((FXMedicationStop) dto).getStartDateMask());
        this.setStartDate(((FXMedicationStop) dto).getStartDate());

        this.setMedicationEntryID(((FXMedicationStop) dto).getMedicationEntryID());
        this.setOrigId(((FXMedicationStop) dto).getOrigId());
        this.setRevision(((FXMedicationStop) dto).getRevision());
        this.setOutdaterID(((FXMedicationStop) dto).getOutdaterID());
        this.setActionDate(((FXMedicationStop) dto).getActionDate());
        this.setConfidentiality(((FXMedicationStop) dto).getConfidentiality());
        this.setOwnerID(((FXMedicationStop) dto).getOwnerID());
        this.setAssistantID(((FXMedicationStop) dto).getAssistantID());
        this.setActionDateMask(((FXMedicationStop) dto).getActionDateMask());
        this.setStatus(((FXMedicationStop) dto).getStatus());
        this.setFreeTextContent(((FXMedicationStop) dto).getFreeTextContent());
        // Clears and refills this instance's own set instead of taking the source's set, so the
        // two objects never share one collection.
        this.getSubContactsIDs().clear();
        this.getSubContactsIDs().addAll(((FXMedicationStop) dto).getSubContactsIDs());
        this.setManuallyEntered(((FXMedicationStop) dto).getManuallyEntered());

        this.setReasonType(((FXMedicationStop) dto).getReasonType());
    }

    // Copies only the legacy in-memory fields, leaving type, reason, dates, masks and reasonType
    // as they are. Use it when the column values must keep their current state.
    @Override
    public void mapTransient(final Object dto) {
        super.mapTransient(dto);
        this.setMedicationEntryID(((FXMedicationStop) dto).getMedicationEntryID());
        this.setOrigId(((FXMedicationStop) dto).getOrigId());
        this.setRevision(((FXMedicationStop) dto).getRevision());
        this.setOutdaterID(((FXMedicationStop) dto).getOutdaterID());
        this.setActionDate(((FXMedicationStop) dto).getActionDate());
        this.setConfidentiality(((FXMedicationStop) dto).getConfidentiality());
        this.setOwnerID(((FXMedicationStop) dto).getOwnerID());
        this.setAssistantID(((FXMedicationStop) dto).getAssistantID());
        this.setActionDateMask(((FXMedicationStop) dto).getActionDateMask());
        this.setStatus(((FXMedicationStop) dto).getStatus());
        this.setFreeTextContent(((FXMedicationStop) dto).getFreeTextContent());
        this.getSubContactsIDs().clear();
        this.getSubContactsIDs().addAll(((FXMedicationStop) dto).getSubContactsIDs());
        this.setManuallyEntered(((FXMedicationStop) dto).getManuallyEntered());
    }

    // Builds a fresh instance and fills it through cloneNested, so Object.clone is never used.
    @Override
    public FXMedicationStop clone() {
        final FXMedicationStop clone = new FXMedicationStop();
        cloneNested(clone);
        return clone;
    }

    // Shallow copy: dates, hierarchy, substance elements and the author are the same object
    // references as in the original, so changing a shared Date changes both. authorID is not
    // copied, so buildLinkIDs must be run again on the copy.
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXMedicationStop typedClone = (FXMedicationStop) clone;
        typedClone.setType(this.getType());
        typedClone.setReason(this.getReason());
        typedClone.setRestartDateMask(this.getRestartDateMask());
        typedClone.setRestartDate(this.getRestartDate());
        typedClone.setStartDateMask(this.getStartDateMask());
        typedClone.setStartDate(this.getStartDate());
        typedClone.setMedicationEntryID(this.getMedicationEntryID());
        typedClone.setOrigId(this.getOrigId());
        typedClone.setRevision(this.getRevision());
        typedClone.setOutdaterID(this.getOutdaterID());
        typedClone.setActionDate(this.getActionDate());
        typedClone.setConfidentiality(this.getConfidentiality());
        typedClone.setOwnerID(this.getOwnerID());
        typedClone.setAssistantID(this.getAssistantID());
        typedClone.setActionDateMask(this.getActionDateMask());
        typedClone.setStatus(this.getStatus());
        typedClone.setFreeTextContent(this.getFreeTextContent());
        // Copies the elements into the clone's own set and list, so later edits on either object
        // do not reach the other.
        typedClone.getSubContactsIDs().clear();
        typedClone.getSubContactsIDs().addAll(this.getSubContactsIDs());
        typedClone.setManuallyEntered(this.getManuallyEntered());
        typedClone.setReasonType(this.getReasonType());
        typedClone.setHierarchy(this.getHierarchy());
        typedClone.getSubstances().clear();
        typedClone.getSubstances().addAll(this.getSubstances());
        typedClone.setAuthor(this.getAuthor());
    }

    // Double dispatch: the visitor's medication-stop handler decides the result, and nested
    // objects are not visited.
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicationStop(this);
    }

    // Visits this stop first and descends into nested content only when the visitor returns
    // non-null, so returning null skips the whole subtree.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitMedicationStop(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    // Adds no children of its own; nested visiting is left entirely to the superclass.
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    // Derives authorID from the in-memory author entity; with no author loaded, authorID becomes
    // null.
    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        FXUser author = getAuthor();
        this.setAuthorID(author == null ? null : author.getId());
    }

    // Reads authorID from tuples keyed by property path. For example, path null gives key "author"
    // and path "x" gives "x.author". A missing or empty list leaves authorID null, more than one
    // tuple throws IllegalArgumentException, and a null or 0 server ID logs a warning and leaves
    // it null.
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        String authorPath = path == null ? "author" : path + ".author";
        List<LinkReplacementTuple> authorTuples = linkReplacementTuples.get(authorPath);
        if (authorTuples == null || authorTuples.isEmpty()) {
            this.setAuthorID(null);
        } else {
            if (authorTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + authorTuples);
            }
            LinkReplacementTuple authorTuple = authorTuples.get(0);
            // Checked only when assertions are enabled; otherwise a tuple with a different name is
            // used as is.
            assert authorTuple.getPropertyName().equals(authorPath) : "Expected property name \"" + authorPath + "\", but was \"" + authorTuple.getPropertyName() + "\"";
            // A server ID of 0 is handled like a missing one, so the warning path covers both.
            if (authorTuple.getServerId() == null || authorTuple.getServerId().equals(0L)) {
                LOG.warning("Server ID not set for " + authorTuple + ". Continuing without.");
                this.setAuthorID(null);
            } else {
                this.setAuthorID(authorTuple.getServerId());
            }
        }
    }

    // Appends to and returns the list it was given. It writes under the same path key that
    // buildLinkIDs(path, map) reads, and adds nothing when there is no author, so the reverse step
    // then sets authorID to null.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        String authorPath = path == null ? "author" : path + ".author";
        FXUser author = getAuthor();
        if (author != null) {
            linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(authorPath).entity(author).build());
        }
        return linkReplacementTuples;
    }

    // Throws ClassCastException for any other type, but only when the superclass reports no change
    // first. Only the column fields are compared; changes to legacy fields, hierarchy, substances
    // or author return false.
    @Override
    public boolean hasChanged(final Object dto) {
        if (super.hasChanged(dto)) {
            return true;
        } else {
            // Uses |= so every field is still evaluated once one differs; the result is true if
            // any single comparison is.
            boolean changed = false;
            FXMedicationStop typedDto = (FXMedicationStop) dto;
            // Null-aware comparison: null against null is unchanged, while a null type here
            // against a set type in dto, or the reverse, counts as changed.
            changed |= (this.getType() == null) ? typedDto.getType() != null : !this.getType().equals(typedDto.getType());
            changed |= (this.getReason() == null) ? typedDto.getReason() != null : !this.getReason().equals(typedDto.getReason());
            changed |= (this.getRestartDateMask() == null) ? typedDto.getRestartDateMask() != null : !this.getRestartDateMask().equals(typedDto.getRestartDateMask());
            changed |= (this.getRestartDate() == null) ? typedDto.getRestartDate() != null : !this.getRestartDate().equals(typedDto.getRestartDate());
            changed |= (this.getStartDateMask() == null) ? typedDto.getStartDateMask() != null : !this.getStartDateMask().equals(typedDto.getStartDateMask());
            changed |= (this.getStartDate() == null) ? typedDto.getStartDate() != null : !this.getStartDate().equals(typedDto.getStartDate());
            changed |= (this.getReasonType() == null) ? typedDto.getReasonType() != null : !this.getReasonType().equals(typedDto.getReasonType());
            return changed;
        }
    }

    // Takes the superclass text, turns a trailing "]" into ",", appends this class's fields and
    // closes the bracket again. For example, a base text ending "id=5]" becomes "id=5, type=...]".
    // reason, freeTextContent and the author are left out.
    @Override
    public String toString() {
        // The regex "]$" replaces only a bracket at the very end; if the superclass text does not
        // end in "]", nothing is replaced and the output gains an extra closing bracket.
        return super.toString().replaceAll("]$", ",") +
                " type=" + this.getType() +
                ", restartDateMask=" + this.getRestartDateMask() +
                ", restartDate=" + this.getRestartDate() +
                ", startDateMask=" + this.getStartDateMask() +
                ", startDate=" + this.getStartDate() +
                ", medicationEntryID=" + this.getMedicationEntryID() +
                ", origId=" + this.getOrigId() +
                ", revision=" + this.getRevision() +
                ", outdaterID=" + this.getOutdaterID() +
                ", actionDate=" + this.getActionDate() +
                ", confidentiality=" + this.getConfidentiality() +
                ", ownerID=" + this.getOwnerID() +
                ", assistantID=" + this.getAssistantID() +
                ", actionDateMask=" + this.getActionDateMask() +
                ", status=" + this.getStatus() +
                ", subContactsIDs=" + this.getSubContactsIDs() +
                ", manuallyEntered=" + this.getManuallyEntered() +
                ", reasonType=" + this.getReasonType() +
                ", hierarchy=" + this.getHierarchy() +
                ", substances=" + this.getSubstances() +
                "]";
    }

    // Same splice as toString, but it also includes reason and freeTextContent; the author is
    // still left out.
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") +
                " type=" + this.getType() +
                ", reason=" + this.getReason() +
                ", restartDateMask=" + this.getRestartDateMask() +
                ", restartDate=" + this.getRestartDate() +
                ", startDateMask=" + this.getStartDateMask() +
                ", startDate=" + this.getStartDate() +
                ", medicationEntryID=" + this.getMedicationEntryID() +
                ", origId=" + this.getOrigId() +
                ", revision=" + this.getRevision() +
                ", outdaterID=" + this.getOutdaterID() +
                ", actionDate=" + this.getActionDate() +
                ", confidentiality=" + this.getConfidentiality() +
                ", ownerID=" + this.getOwnerID() +
                ", assistantID=" + this.getAssistantID() +
                ", actionDateMask=" + this.getActionDateMask() +
                ", status=" + this.getStatus() +
                ", freeTextContent=" + this.getFreeTextContent() +
                ", subContactsIDs=" + this.getSubContactsIDs() +
                ", manuallyEntered=" + this.getManuallyEntered() +
                ", reasonType=" + this.getReasonType() +
                ", hierarchy=" + this.getHierarchy() +
                ", substances=" + this.getSubstances() +
                "]";
    }

}
