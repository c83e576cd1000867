/*
 * Holds one lab result as a persistent entity whose values all live in JavaFX properties, so the
 * same object can be bound to UI controls, stored through JPA and serialized to XML or JSON.
 * Getters and setters only read and write those properties, so any binding or listener sees each
 * change. The sync methods work as a pair: buildLinkReplacementTuples records the incoming letter
 * under a dotted property path, and buildLinkIDs(path, map) later looks up that same path to turn
 * the letter into a server ID. The map, cloneNested, hasChanged and visitor methods each run the
 * parent's version first, then handle this class's own fields and descend into the researcher.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.medical.LabResultStatusType;
import be.seldetor.emr.dto.ILabResult;
import be.seldetor.emr.dto.ILetterLocation;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * JPA reads the mapping from the annotated getters rather than from the property fields, so every
 * persisted value must go through a getter that returns the plain value.
 */
@Entity
@Table(name = "LabResult")
@XmlRootElement(name = "LabResult")
@XmlType(name = "LabResult")
@JsonTypeName("LabResult")
@NamedQueries({
    // All three queries use distinct; findByIds and findByLocalIds take a collection parameter for
    // the in clause, and localId is a field mapped by the parent class.
    @NamedQuery(name = "FXLabResult.findById", query = "select distinct e from FXLabResult e where e.id = :id"),
    @NamedQuery(name = "FXLabResult.findByIds", query = "select distinct e from FXLabResult e where e.id in (:ids)"),
    @NamedQuery(name = "FXLabResult.findByLocalIds", query = "select distinct e from FXLabResult e where e.localId in (:localIds)")
})
public class FXLabResult extends FXSubContactItem implements ILabResult {
    // Used only by buildLinkIDs, to warn when a link tuple carries no usable server ID.
    private static final Logger LOG = Logger.getLogger(FXLabResult.class.getName());

    // Starts out null, yet its getter maps to a non-nullable column, so a review state must be set
    // before the entity is persisted.
    private final SimpleObjectProperty<LabResultStatusType> reviewState = new SimpleObjectProperty<>(this, "reviewState");
    
    // Stored in the entity as a relation, but excluded from XML, so in serialized form the letter
    // travels only as incomingLetterID.
    private final SimpleObjectProperty<FXLetter> incomingLetter = new SimpleObjectProperty<>(this, "incomingLetter");
    // String properties start as "" rather than null, so a fresh instance compares equal to
    // another fresh instance in hasChanged; a null set later still counts as different from "".
    private final SimpleStringProperty requestNr = new SimpleStringProperty(this, "requestNr", "");
    private final SimpleObjectProperty<Date> requestDate = new SimpleObjectProperty<>(this, "requestDate");
    private final SimpleStringProperty institutionFirstLine = new SimpleStringProperty(this, "institutionFirstLine", "");
    private final SimpleStringProperty institutionOther = new SimpleStringProperty(this, "institutionOther", "");
    private final SimpleStringProperty institutionNr = new SimpleStringProperty(this, "institutionNr", "");
    private final SimpleObjectProperty<FXLetterLocation> researcher = new SimpleObjectProperty<>(this, "researcher");
    private final SimpleStringProperty patientFirstName = new SimpleStringProperty(this, "patientFirstName", "");
    private final SimpleStringProperty patientLastName = new SimpleStringProperty(this, "patientLastName", "");
    
    // Plain list returned by getLabResultEntries; the property below wraps it, so adding through
    // the observable list also writes into this list, while adding directly here notifies no
    // listener.
    private List<FXLabResultEntry> labResultEntriesValue = new ArrayList<>();
    // The wrapper is built in the field initializer, after labResultEntriesValue has been set,
    // because Java runs field initializers in declaration order.
    private final SimpleListProperty<FXLabResultEntry> labResultEntries = new SimpleListProperty<>(this, "labResultEntries", FXCollections.observableList(labResultEntriesValue));
    
    private final SimpleStringProperty comments = new SimpleStringProperty(this, "comments", "");
    private final SimpleStringProperty patientInss = new SimpleStringProperty(this, "patientInss", "");
    private final SimpleStringProperty requestorNihii = new SimpleStringProperty(this, "requestorNihii", "");
    private final SimpleStringProperty requestorFirstName = new SimpleStringProperty(this, "requestorFirstName", "");
    private final SimpleStringProperty requestorLastName = new SimpleStringProperty(this, "requestorLastName", "");
    private final SimpleStringProperty conclusion = new SimpleStringProperty(this, "conclusion", "");
    // Only the day part is persisted, because the getter is annotated TemporalType.DATE.
    private final SimpleObjectProperty<Date> helenaDate = new SimpleObjectProperty<>(this, "helenaDate");
    private final SimpleStringProperty helenaConclusion = new SimpleStringProperty(this, "helenaConclusion", "");
    private final SimpleObjectProperty<Long> versionNr = new SimpleObjectProperty<>(this, "versionNr");
    private final SimpleStringProperty reportNr = new SimpleStringProperty(this, "reportNr", "");

    // The getters carry @Override because ILabResult declares them; the property accessors are
    // extra and belong to this class alone.
    @Override
    @Column(nullable = false)
    @XmlElement
    public LabResultStatusType getReviewState() {
        return reviewState.getValue();
    }

    public void setReviewState(final LabResultStatusType reviewState) {
        this.reviewState.setValue(reviewState);
    }

    public SimpleObjectProperty<LabResultStatusType> reviewStateProperty() {
        return reviewState;
    }

    // The length check runs only when validating with the ViewGroup group, and its limit of 255
    // matches the default JPA column length of the plain @Column.
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getRequestNr() {
        return requestNr.getValue();
    }

    public void setRequestNr(String requestNr) {
        this.requestNr.setValue(requestNr);
    }

    public SimpleStringProperty requestNrProperty() {
        return requestNr;
    }

    @Override
    @Column
    @XmlElement
    public Date getRequestDate() {
        return requestDate.getValue();
    }

    public void setRequestDate(final Date requestDate) {
        this.requestDate.setValue(requestDate);
    }

    public SimpleObjectProperty<Date> requestDateProperty() {
        return requestDate;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getInstitutionFirstLine() {
        return institutionFirstLine.getValue();
    }

    public void setInstitutionFirstLine(String institutionFirstLine) {
        this.institutionFirstLine.setValue(institutionFirstLine);
    }

    public SimpleStringProperty institutionFirstLineProperty() {
        return institutionFirstLine;
    }

    // Widened to 1024 characters in both the column and the ViewGroup length check, so the two
    // limits stay equal.
    @Override
    @Column(length = 1024)
    @Size(groups = ViewGroup.class, max = 1024, message = "validation.error.fieldlength")
    @XmlElement
    public String getInstitutionOther() {
        return institutionOther.getValue();
    }

    public void setInstitutionOther(String institutionOther) {
        this.institutionOther.setValue(institutionOther);
    }

    public SimpleStringProperty institutionOtherProperty() {
        return institutionOther;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getInstitutionNr() {
        return institutionNr.getValue();
    }

    public void setInstitutionNr(String institutionNr) {
        this.institutionNr.setValue(institutionNr);
    }

    public SimpleStringProperty institutionNrProperty() {
        return institutionNr;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getPatientFirstName() {
        return patientFirstName.getValue();
    }

    public void setPatientFirstName(String patientFirstName) {
        this.patientFirstName.setValue(patientFirstName);
    }

    public SimpleStringProperty patientFirstNameProperty() {
        return patientFirstName;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getPatientLastName() {
        return patientLastName.getValue();
    }

    public void setPatientLastName(String patientLastName) {
        this.patientLastName.setValue(patientLastName);
    }

    public SimpleStringProperty patientLastNameProperty() {
        return patientLastName;
    }

    // Mapped as a large object, so no length limit or @Size check applies, as is also the case for
    // conclusion and helenaConclusion.
    @Override
    @Lob
    @Column
    @XmlElement
    public String getComments() {
        return comments.getValue();
    }

    public void setComments(String comments) {
        this.comments.setValue(comments);
    }

    public SimpleStringProperty commentsProperty() {
        return comments;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getPatientInss() {
        return patientInss.getValue();
    }

    public void setPatientInss(String patientInss) {
        this.patientInss.setValue(patientInss);
    }

    public SimpleStringProperty patientInssProperty() {
        return patientInss;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getRequestorNihii() {
        return requestorNihii.getValue();
    }

    public void setRequestorNihii(String requestorNihii) {
        this.requestorNihii.setValue(requestorNihii);
    }

    public SimpleStringProperty requestorNihiiProperty() {
        return requestorNihii;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getRequestorFirstName() {
        return requestorFirstName.getValue();
    }

    public void setRequestorFirstName(String requestorFirstName) {
        this.requestorFirstName.setValue(requestorFirstName);
    }

    public SimpleStringProperty requestorFirstNameProperty() {
        return requestorFirstName;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getRequestorLastName() {
        return requestorLastName.getValue();
    }

    public void setRequestorLastName(String requestorLastName) {
        this.requestorLastName.setValue(requestorLastName);
    }

    public SimpleStringProperty requestorLastNameProperty() {
        return requestorLastName;
    }

    @Override
    @Lob
    @Column
    @XmlElement
    public String getConclusion() {
        return conclusion.getValue();
    }

    public void setConclusion(String conclusion) {
        this.conclusion.setValue(conclusion);
    }

    public SimpleStringProperty conclusionProperty() {
        return conclusion;
    }

    @Override
    @Temporal(TemporalType.DATE)
    @Column
    @XmlElement
    public Date getHelenaDate() {
        return helenaDate.getValue();
    }

    public void setHelenaDate(final Date helenaDate) {
        this.helenaDate.setValue(helenaDate);
    }

    public SimpleObjectProperty<Date> helenaDateProperty() {
        return helenaDate;
    }

    @Override
    @Lob
    @Column
    @XmlElement
    public String getHelenaConclusion() {
        return helenaConclusion.getValue();
    }

    public void setHelenaConclusion(String helenaConclusion) {
        this.helenaConclusion.setValue(helenaConclusion);
    }

    public SimpleStringProperty helenaConclusionProperty() {
        return helenaConclusion;
    }

    @Override
    @Column
    @XmlElement
    public Long getVersionNr() {
        return versionNr.getValue();
    }

    public void setVersionNr(Long versionNr) {
        this.versionNr.setValue(versionNr);
    }

    public SimpleObjectProperty<Long> versionNrProperty() {
        return versionNr;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getReportNr() {
        return reportNr.getValue();
    }

    public void setReportNr(String reportNr) {
        this.reportNr.setValue(reportNr);
    }

    public SimpleStringProperty reportNrProperty() {
        return reportNr;
    }

    // Lazily fetched and optional; @NoPrint and @XmlTransient keep the whole letter out of
    // printing and XML, and buildLinkIDs copies its ID into incomingLetterID.
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint

    public FXLetter getIncomingLetter() {
        return incomingLetter.getValue();
    }

    public void setIncomingLetter(final FXLetter incomingLetter) {
        this.incomingLetter.setValue(incomingLetter);
    }

    public SimpleObjectProperty<FXLetter> incomingLetterProperty() {
        return incomingLetter;
    }

    // The cascade makes persist, merge, detach and refresh on this result also act on the
    // researcher, which is serialized inline under the "researcher" element.
    @Override
    @ManyToOne(optional = true, cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH})
    @XmlElement(name = "researcher")
    public FXLetterLocation getResearcher() {
        return researcher.getValue();
    }

    public void setResearcher(final FXLetterLocation researcher) {
        this.researcher.setValue(researcher);
    }

    public SimpleObjectProperty<FXLetterLocation> researcherProperty() {
        return researcher;
    }

    // The entry side owns the foreign key through its labResult field, so changing this list alone
    // does not change the database link.
    @OneToMany(mappedBy = "labResult")
    @XmlTransient
    @NoPrint

    public List<FXLabResultEntry> getLabResultEntries() {
        // Returns the backing list itself, not a copy, so callers who change it change this
        // entity's entries.
        return labResultEntriesValue;
    }

    // Both fields are replaced together, so the getter and the property keep showing the same
    // list; listeners bound to the list held by the old property value see no change.
    public void setLabResultEntries(final List<FXLabResultEntry> labResultEntries) {
        this.labResultEntriesValue = labResultEntries;
        this.labResultEntries.setValue(FXCollections.observableList(labResultEntries));
    }

    public SimpleListProperty<FXLabResultEntry> labResultEntriesProperty() {
        return labResultEntries;
    }

    // Transient and set only through setIncomingLetterID, which buildLinkIDs calls, so it stays
    // null until one of those methods has run.
    private Long incomingLetterID;

    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getIncomingLetterID() {
        return incomingLetterID;
    }

    public void setIncomingLetterID(final Long incomingLetterID) {
        this.incomingLetterID = incomingLetterID;
    }

    // Copies only the scalar values from another FXLabResult, through the setters so that
    // listeners fire; the incoming letter, researcher and entries are left as they are. A source
    // of any other type fails with ClassCastException.
    @Override
    public void map(final Object from) {
        super.map(from);
        setReviewState(((FXLabResult) from).getReviewState());
        setRequestNr(((FXLabResult) from).getRequestNr());
        setRequestDate(((FXLabResult) from).getRequestDate());
        setInstitutionFirstLine(((FXLabResult) from).getInstitutionFirstLine());
        setInstitutionOther(((FXLabResult) from).getInstitutionOther());
        setInstitutionNr(((FXLabResult) from).getInstitutionNr());
        setPatientFirstName(((FXLabResult) from).getPatientFirstName());
        setPatientLastName(((FXLabResult) from).getPatientLastName());
        setComments(((FXLabResult) from).getComments());
        setPatientInss(((FXLabResult) from).getPatientInss());
        setRequestorNihii(((FXLabResult) from).getRequestorNihii());
        setRequestorFirstName(((FXLabResult) from).getRequestorFirstName());
        setRequestorLastName(((FXLabResult) from).getRequestorLastName());
        setConclusion(((FXLabResult) from).getConclusion());
        setHelenaDate(((FXLabResult) from).getHelenaDate());
        setHelenaConclusion(((FXLabResult) from).getHelenaConclusion());
        setVersionNr(((FXLabResult) from).getVersionNr());
        setReportNr(((FXLabResult) from).getReportNr());
    }

    // Starts from a fresh instance and lets cloneNested fill it, so subclasses can reuse
    // cloneNested on their own instance type.
    @Override
    public FXLabResult clone() {
        FXLabResult clone = new FXLabResult();
        cloneNested(clone);

        return clone;
    }

    // Copies the parent's state first and then this class's values; relations are handled in three
    // different ways, as below.
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXLabResult fx_clone = (FXLabResult) clone;
        fx_clone.setReviewState(getReviewState());
        fx_clone.setRequestNr(getRequestNr());
        fx_clone.setRequestDate(getRequestDate());
        fx_clone.setInstitutionFirstLine(getInstitutionFirstLine());
        fx_clone.setInstitutionOther(getInstitutionOther());
        fx_clone.setInstitutionNr(getInstitutionNr());
        fx_clone.setPatientFirstName(getPatientFirstName());
        fx_clone.setPatientLastName(getPatientLastName());
        fx_clone.setComments(getComments());
        fx_clone.setPatientInss(getPatientInss());
        fx_clone.setRequestorNihii(getRequestorNihii());
        fx_clone.setRequestorFirstName(getRequestorFirstName());
        fx_clone.setRequestorLastName(getRequestorLastName());
        fx_clone.setConclusion(getConclusion());
        fx_clone.setHelenaDate(getHelenaDate());
        fx_clone.setHelenaConclusion(getHelenaConclusion());
        fx_clone.setVersionNr(getVersionNr());
        fx_clone.setReportNr(getReportNr());
        // The same letter object is shared with the clone, not copied.
        fx_clone.setIncomingLetter(getIncomingLetter());	//Only set Relation

        // The researcher is deep-copied, so editing the clone's researcher leaves the original
        // untouched; when it is null, the clone keeps its own initial null.
        final FXLetterLocation researcher = getResearcher();
        if (researcher != null) {
            FXLetterLocation cloned_researcher = researcher.clone();
            fx_clone.setResearcher(cloned_researcher);
        }

        // A new list holding the same entry objects: adding or removing in the clone's list does
        // not touch the original's list, but the entries themselves are shared.
        final List<FXLabResultEntry> labResultEntries = getLabResultEntries();
        final List<FXLabResultEntry> clonedLabResultEntries = new ArrayList<>(labResultEntries.size()); 
        for (final FXLabResultEntry _value : labResultEntries) {
                clonedLabResultEntries.add(_value); //Only set Relation
        }
        fx_clone.setLabResultEntries(clonedLabResultEntries);
    }

    // Copies server-made values from a source into this object's nested researcher; both trees
    // must have the same shape, which the assertion checks only when assertions are on.
    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);
        ILetterLocation fromResearcher = ((ILabResult) from).getResearcher();
        FXLetterLocation researcher = getResearcher();
        assert (fromResearcher == null) == (researcher == null);
        if (researcher != null) {
            // Without assertions, a null source researcher with a local one present is passed on
            // as null to the researcher's own mapping.
            researcher.mapServerGeneratedNested(fromResearcher);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> T accept(Visitor<T> visitor) {
        // Visits only this object; acceptNested is the variant that also walks into the nested
        // researcher.
        return visitor.visitLabResult(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null result from the visitor stops the walk, so neither the parent's nested items nor
        // the researcher are visited.
        T result = visitor.visitLabResult(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // Parent nested items are visited before the researcher, which is walked through its own
        // acceptNested with the same visitor.
        super.acceptNestedInternal(visitor);
        ILetterLocation researcher = getResearcher();
        if (researcher != null) {
            researcher.acceptNested(visitor);
        }
    }

    // Sets the link IDs from the objects held in memory, with no tuple map: the letter's ID
    // becomes incomingLetterID, or null when there is no letter, and then the researcher builds
    // its own.
    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();

        FXLetter val_incomingLetter = getIncomingLetter();
        setIncomingLetterID(val_incomingLetter == null ? null : val_incomingLetter.getId());

        FXLetterLocation researcher = getResearcher();
        if (researcher != null) {
            researcher.buildLinkIDs();
        }
    }

    // Sets incomingLetterID from server IDs collected for the paths that
    // buildLinkReplacementTuples recorded, so both methods must compute the path names in the same
    // way.
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);

        // A top-level call passes null and gets "incomingLetter"; when nested under path "item",
        // the key becomes "item.incomingLetter".
        final String calculatedPath_incomingLetter = path == null ? "incomingLetter" : path + ".incomingLetter";

        // No tuple, or an empty list, means no letter was linked, so the ID is cleared; more than
        // one tuple for a single relation is rejected with IllegalArgumentException.
        final List<LinkReplacementTuple> lrts_incomingLetter = linkReplacementTuples.get(calculatedPath_incomingLetter);
        if (lrts_incomingLetter == null || lrts_incomingLetter.isEmpty()) {
            setIncomingLetterID(null);
        }
        else if (lrts_incomingLetter.size() != 1) {
            throw new IllegalArgumentException("Expected single link replacement tuple, but got " + lrts_incomingLetter);
        }
        else {
            final LinkReplacementTuple lrt_incomingLetter = lrts_incomingLetter.get(0);
            assert lrt_incomingLetter.getPropertyName().equals(calculatedPath_incomingLetter) :
                    "Expected property name \"" + calculatedPath_incomingLetter + "\", but was \"" + lrt_incomingLetter.getPropertyName() + "\"";
            // A server ID of null or 0 counts as not yet assigned: the ID is cleared with a
            // warning, and processing goes on rather than failing.
            if (lrt_incomingLetter.getServerId() == null || lrt_incomingLetter.getServerId().equals(0L)) {
                LOG.warning("Server ID not set for " + lrt_incomingLetter + ". Continuing without.");
                setIncomingLetterID(null);
            }
            else {
                setIncomingLetterID(lrt_incomingLetter.getServerId());
            }
        }

        // The researcher resolves its own links under "researcher", or under "item.researcher"
        // when the path is "item".
        final String calculatedPath_researcher = path == null ? "researcher" : path + ".researcher";

        FXLetterLocation researcher = getResearcher();
        if (researcher != null) {
            researcher.buildLinkIDs(calculatedPath_researcher, linkReplacementTuples);
        }
    }

    // Appends to the caller's list and returns that same list, so one list gathers the tuples of
    // the parent, this result and the researcher in that order.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);

        final String calculatedPath_incomingLetter = path == null ? "incomingLetter" : path + ".incomingLetter";

        final FXLetter val_incomingLetter = getIncomingLetter();
        if (val_incomingLetter != null) {
            // Records the letter under its dotted path only when it is set, so a missing letter
            // leaves no key, which later gives a null ID in buildLinkIDs.
            linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(calculatedPath_incomingLetter).entity(val_incomingLetter).build());
        }

        final String calculatedPath_researcher = path == null ? "researcher" : path + ".researcher";
        FXLetterLocation researcher = getResearcher();
        if (researcher != null) {
            researcher.buildLinkReplacementTuples(calculatedPath_researcher, linkReplacementTuples);
        }

        return linkReplacementTuples;
    }


    // Returns true as soon as the parent reports a change; otherwise it compares this class's
    // scalar values against the given FXLabResult, which must be of that type or a
    // ClassCastException follows.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }
        // Compares only scalar values; the letter, researcher and entries are not part of this
        // check.
        boolean changed = false;
        FXLabResult objectFXLabResult = (FXLabResult) object;
        // Each line is a null-safe inequality test: both null means unchanged, and one null with
        // the other "" means changed. The results are joined with |=, so every line runs even
        // after a difference is found.
        changed |= getReviewState() == null ? objectFXLabResult.getReviewState() != null : !getReviewState().equals(objectFXLabResult.getReviewState());
        changed |= getRequestNr() == null ? objectFXLabResult.getRequestNr() != null : !getRequestNr().equals(objectFXLabResult.getRequestNr());
        changed |= getRequestDate() == null ? objectFXLabResult.getRequestDate() != null : !getRequestDate().equals(objectFXLabResult.getRequestDate());
        changed |= getInstitutionFirstLine() == null ? objectFXLabResult.getInstitutionFirstLine() != null : !getInstitutionFirstLine().equals(objectFXLabResult.getInstitutionFirstLine());
        changed |= getInstitutionOther() == null ? objectFXLabResult.getInstitutionOther() != null : !getInstitutionOther().equals(objectFXLabResult.getInstitutionOther());
        changed |= getInstitutionNr() == null ? objectFXLabResult.getInstitutionNr() != null : !getInstitutionNr().equals(objectFXLabResult.getInstitutionNr());
        changed |= getPatientFirstName() == null ? objectFXLabResult.getPatientFirstName() != null : !getPatientFirstName().equals(objectFXLabResult.getPatientFirstName());
        changed |= getPatientLastName() == null ? objectFXLabResult.getPatientLastName() != null : !getPatientLastName().equals(objectFXLabResult.getPatientLastName());
        changed |= getComments() == null ? objectFXLabResult.getComments() != null : !getComments().equals(objectFXLabResult.getComments());
        changed |= getPatientInss() == null ? objectFXLabResult.getPatientInss() != null : !getPatientInss().equals(objectFXLabResult.getPatientInss());
        changed |= getRequestorNihii() == null ? objectFXLabResult.getRequestorNihii() != null : !getRequestorNihii().equals(objectFXLabResult.getRequestorNihii());
        changed |= getRequestorFirstName() == null ? objectFXLabResult.getRequestorFirstName() != null : !getRequestorFirstName().equals(objectFXLabResult.getRequestorFirstName());
        changed |= getRequestorLastName() == null ? objectFXLabResult.getRequestorLastName() != null : !getRequestorLastName().equals(objectFXLabResult.getRequestorLastName());
        changed |= getConclusion() == null ? objectFXLabResult.getConclusion() != null : !getConclusion().equals(objectFXLabResult.getConclusion());
        changed |= getHelenaDate() == null ? objectFXLabResult.getHelenaDate() != null : !getHelenaDate().equals(objectFXLabResult.getHelenaDate());
        changed |= getHelenaConclusion() == null ? objectFXLabResult.getHelenaConclusion() != null : !getHelenaConclusion().equals(objectFXLabResult.getHelenaConclusion());
        changed |= getVersionNr() == null ? objectFXLabResult.getVersionNr() != null : !getVersionNr().equals(objectFXLabResult.getVersionNr());
        changed |= getReportNr() == null ? objectFXLabResult.getReportNr() != null : !getReportNr().equals(objectFXLabResult.getReportNr());

        return changed;
    }

    // Short form, listing only a few fields and showing the researcher with its own toString.
    @Override
    public String toString() {
        // The trailing "]" of the parent string is swapped for a comma so that these fields join
        // its bracket, for example "X[id=5]" becomes "X[id=5, reviewState=...]". If the parent
        // string does not end in "]", nothing is replaced.
        return super.toString().replaceAll("]$", ",") + " reviewState=" + getReviewState() + ", requestDate=" + getRequestDate() + ", researcher=" + getResearcher() + ", helenaDate=" + getHelenaDate() + ", versionNr=" + getVersionNr() + "]";
    }

    // Long form with every scalar field; the researcher goes through the static
    // FXLetterLocation.toFullString, which is passed the possibly null researcher directly.
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " reviewState=" + getReviewState() + ", requestNr=" + getRequestNr() + ", requestDate=" + getRequestDate() + ", institutionFirstLine=" + getInstitutionFirstLine() + ", institutionOther=" + getInstitutionOther() +
            ", institutionNr=" + getInstitutionNr() + ", researcher=" + FXLetterLocation.toFullString(getResearcher()) + ", patientFirstName=" + getPatientFirstName() + ", patientLastName=" + getPatientLastName() + ", comments=" + getComments() + ", patientInss=" + getPatientInss() + ", requestorNihii=" + getRequestorNihii() +
            ", requestorFirstName=" + getRequestorFirstName() + ", requestorLastName=" + getRequestorLastName() + ", conclusion=" + getConclusion() + ", helenaDate=" + getHelenaDate() + ", helenaConclusion=" + getHelenaConclusion() + ", versionNr=" + getVersionNr() + ", reportNr=" + getReportNr() + "]";
    }

}
