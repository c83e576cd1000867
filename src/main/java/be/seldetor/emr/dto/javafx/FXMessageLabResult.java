/*
 * A lab-result message that is stored by JPA, written to XML and JSON, and shown in JavaFX, with
 * every field held in a JavaFX property that its getter and setter read and write. The result
 * entries live in a plain list that the JPA mapping reads through the getter, and an observable
 * list property wraps that same list for the UI. Copying, cloning, server-value merging, visiting,
 * link-path building and change detection each call the superclass first, then handle this class's
 * fields, then walk the entries in list order. Server values are matched to entries by index, so
 * list order must agree on both sides.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.LabResultStatusType;
import be.seldetor.emr.dto.IMessageLabResult;
import be.seldetor.emr.dto.IMessageLabResultEntry;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * Result of a lab request
 */
@Entity
@Table(name="MessageLabResult")
@XmlRootElement(name="MessageLabResult")
@XmlType(name="MessageLabResult")
@JsonTypeName(value="MessageLabResult")
@NamedQueries({
    // All three queries use distinct; the last two bind a collection to the in-list parameter, and
    // findByLocalIds matches on localId rather than the database id.
    @NamedQuery(name = "FXMessageLabResult.findById",
        query = "select distinct e from FXMessageLabResult e where e.id = :id"),
    @NamedQuery(name = "FXMessageLabResult.findByIds",
        query = "select distinct e from FXMessageLabResult e where e.id in (:ids)"),
    @NamedQuery(name = "FXMessageLabResult.findByLocalIds",
        query = "select distinct e from FXMessageLabResult e where e.localId in (:localIds)"),
})
public class FXMessageLabResult extends FXVersionableEntity implements IMessageLabResult {

    // Each property is built with this object as its bean and its field name, so listeners can
    // find the source and the name. String properties start as "" and object properties start as
    // null, so a new instance reports empty strings until a setter passes null.
    private final SimpleObjectProperty<LabResultStatusType> reviewState = new SimpleObjectProperty<>(this, "reviewState");
    private final SimpleStringProperty requestNr = new SimpleStringProperty(this, "requestNr", "");
    private final SimpleObjectProperty<Date> requestDate = new SimpleObjectProperty<>(this, "requestDate");
    private final SimpleStringProperty institutionFirstLine = new SimpleStringProperty(this, "institutionFirstLine", "");
    private final SimpleStringProperty institutionOther = new SimpleStringProperty(this, "institutionOther", "");
    private final SimpleStringProperty institutionNr = new SimpleStringProperty(this, "institutionNr", "");
    private final SimpleStringProperty patientFirstName = new SimpleStringProperty(this, "patientFirstName", "");
    private final SimpleStringProperty patientLastName = new SimpleStringProperty(this, "patientLastName", "");
    // Plain backing list for the entries. FXCollections.observableList wraps this list without
    // copying it, so changes made through the property show here too. Changes made straight to
    // this list do not notify the property's listeners.
    private List<FXMessageLabResultEntry> messageLabResultEntriesValue = new ArrayList<>();
    private final SimpleListProperty<FXMessageLabResultEntry> messageLabResultEntries = new SimpleListProperty<>(this, "messageLabResultEntries", FXCollections.observableList(messageLabResultEntriesValue));
    private final SimpleStringProperty comments = new SimpleStringProperty(this, "comments", "");
    private final SimpleStringProperty patientInss = new SimpleStringProperty(this, "patientInss", "");
    private final SimpleObjectProperty<Date> actionDate = new SimpleObjectProperty<>(this, "actionDate");
    private final SimpleObjectProperty<DateMaskEnum> actionDateMask = new SimpleObjectProperty<>(this, "actionDateMask");
    private final SimpleStringProperty requestorNihii = new SimpleStringProperty(this, "requestorNihii", "");
    private final SimpleStringProperty requestorFirstName = new SimpleStringProperty(this, "requestorFirstName", "");
    private final SimpleStringProperty requestorLastName = new SimpleStringProperty(this, "requestorLastName", "");
    private final SimpleStringProperty conclusion = new SimpleStringProperty(this, "conclusion", "");
    private final SimpleObjectProperty<FXMessageDocument> messageDocument = new SimpleObjectProperty<>(this, "messageDocument");

    
    /**
     * Global status of the message
     */
    @Override
    @Column(nullable = false)
    @XmlElement
    public LabResultStatusType getReviewState() {
        // The column is declared non-null, but the property starts as null, so a review state must
        // be set before the entity is persisted.
        return reviewState.getValue();
    }

    // Setting the value fires change listeners and updates any bindings on reviewStateProperty.
    public void setReviewState(final LabResultStatusType reviewState) {
        this.reviewState.setValue(reviewState);
    }

    public SimpleObjectProperty<LabResultStatusType> reviewStateProperty() {
        // Returns the live property itself; binding a control to it writes straight into the
        // entity's state.
        return reviewState;
    }

    /**
     * Custom internal lab request identifier
     */
    @Override
    @Column
    @XmlElement
    @Size(groups=ViewGroup.class, max=255, message = "validation.error.fieldlength")
    public String getRequestNr() {
        // The 255-character limit is checked only when validation runs with ViewGroup, and it
        // equals JPA's default column length.
        return requestNr.getValue();
    }

    public void setRequestNr(final String requestNr) {
        this.requestNr.setValue(requestNr);
    }

    public SimpleStringProperty requestNrProperty() {
        return requestNr;
    }

    /**
     * Date of the resquest
     */
    @Override
    @Column
    @XmlElement
    public Date getRequestDate() {
        // Nullable, unlike actionDate, so a result can be saved without a request date.
        return requestDate.getValue();
    }

    public void setRequestDate(final Date requestDate) {
        this.requestDate.setValue(requestDate);
    }

    public SimpleObjectProperty<Date> requestDateProperty() {
        return requestDate;
    }

    /**
     * Name of the institution, which can not be mapped to a known structured institution format
     */
    @Override
    @Column
    @XmlElement
    @Size(groups=ViewGroup.class, max=255, message = "validation.error.fieldlength")
    public String getInstitutionFirstLine() {
        // Free-text institution name, with the same 255-character ViewGroup limit as the other
        // short strings.
        return institutionFirstLine.getValue();
    }

    public void setInstitutionFirstLine(final String institutionFirstLine) {
        this.institutionFirstLine.setValue(institutionFirstLine);
    }

    public SimpleStringProperty institutionFirstLineProperty() {
        return institutionFirstLine;
    }

    // This column is widened to 1024 characters, and the ViewGroup size check uses the same limit,
    // so a value that passes validation fits the column.
    @Override
    @Column(length=1024)
    @Size(groups=ViewGroup.class, max=1024, message = "validation.error.fieldlength")
    @XmlElement
    public String getInstitutionOther() {
        return institutionOther.getValue();
    }

    public void setInstitutionOther(final String institutionOther) {
        this.institutionOther.setValue(institutionOther);
    }

    public SimpleStringProperty institutionOtherProperty() {
        return institutionOther;
    }

    /**
     * Identifier of the institution
     */
    @Override
    @Column
    @XmlElement
    @Size(groups=ViewGroup.class, max=255, message = "validation.error.fieldlength")
    public String getInstitutionNr() {
        // Also limited to 255 characters under ViewGroup; no format check is applied beyond
        // length.
        return institutionNr.getValue();
    }

    public void setInstitutionNr(final String institutionNr) {
        this.institutionNr.setValue(institutionNr);
    }

    public SimpleStringProperty institutionNrProperty() {
        return institutionNr;
    }

    /**
     * First name of the patient
     */
    @Override
    @Column
    @XmlElement
    @Size(groups=ViewGroup.class, max=255, message = "validation.error.fieldlength")
    public String getPatientFirstName() {
        return patientFirstName.getValue();
    }

    public void setPatientFirstName(final String patientFirstName) {
        this.patientFirstName.setValue(patientFirstName);
    }

    public SimpleStringProperty patientFirstNameProperty() {
        return patientFirstName;
    }

    /**
     * Last name of the patient
     */
    @Override
    @Column
    @XmlElement
    @Size(groups=ViewGroup.class, max=255, message = "validation.error.fieldlength")
    public String getPatientLastName() {
        return patientLastName.getValue();
    }

    public void setPatientLastName(final String patientLastName) {
        this.patientLastName.setValue(patientLastName);
    }

    public SimpleStringProperty patientLastNameProperty() {
        return patientLastName;
    }

    /**
     * Generic comments
     */
    @Override
    @Lob @Column
    @XmlElement
        public String getComments() {
        // Mapped as a large object, so no length limit or Size check applies, unlike the
        // 255-character fields.
        return comments.getValue();
    }

    public void setComments(final String comments) {
        this.comments.setValue(comments);
    }

    public SimpleStringProperty commentsProperty() {
        return comments;
    }

    /**
     * INSS of the patient concerned
     */
    @Override
    @Column
    @XmlElement
    @Size(groups=ViewGroup.class, max=255, message = "validation.error.fieldlength")
    public String getPatientInss() {
        // Stored as plain text limited only by length; no check digit or format is enforced here.
        return patientInss.getValue();
    }

    public void setPatientInss(final String patientInss) {
        this.patientInss.setValue(patientInss);
    }

    public SimpleStringProperty patientInssProperty() {
        return patientInss;
    }

    /**
     * Date of the clinical event
     */
    @Override
    @NotNull(groups=ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @XmlElement
    public Date getActionDate() {
        // Required twice over: @NotNull in ViewGroup catches a missing date in the view, and the
        // non-null column catches it at the database.
        return actionDate.getValue();
    }

    public void setActionDate(final Date actionDate) {
        this.actionDate.setValue(actionDate);
    }

    public SimpleObjectProperty<Date> actionDateProperty() {
        return actionDate;
    }

    /**
     * Applicable mask for date
     */
    @Override
    @NotNull(groups=ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @XmlElement
    public DateMaskEnum getActionDateMask() {
        // Required by the same two rules as actionDate; the pair is set together by map and by
        // cloneNested.
        return actionDateMask.getValue();
    }

    public void setActionDateMask(final DateMaskEnum actionDateMask) {
        this.actionDateMask.setValue(actionDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> actionDateMaskProperty() {
        return actionDateMask;
    }

    /**
     * NIHII number of the requesting provider
     */
    @Override
    @Column
    @XmlElement
    @Size(groups=ViewGroup.class, max=255, message = "validation.error.fieldlength")
        public String getRequestorNihii() {
        // Like the other requestor fields, this is checked only for length under ViewGroup.
        return requestorNihii.getValue();
    }

    public void setRequestorNihii(final String requestorNihii) {
        this.requestorNihii.setValue(requestorNihii);
    }

    public SimpleStringProperty requestorNihiiProperty() {
        return requestorNihii;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups=ViewGroup.class, max=255, message = "validation.error.fieldlength")
    public String getRequestorFirstName() {
        return requestorFirstName.getValue();
    }

    public void setRequestorFirstName(final String requestorFirstName) {
        this.requestorFirstName.setValue(requestorFirstName);
    }

    public SimpleStringProperty requestorFirstNameProperty() {
        return requestorFirstName;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups=ViewGroup.class, max=255, message = "validation.error.fieldlength")
    public String getRequestorLastName() {
        return requestorLastName.getValue();
    }

    public void setRequestorLastName(final String requestorLastName) {
        this.requestorLastName.setValue(requestorLastName);
    }

    public SimpleStringProperty requestorLastNameProperty() {
        return requestorLastName;
    }

    /**
     * Conclusion of the medical lab test
     */
    @Override
    @Lob @Column
    @XmlElement
        public String getConclusion() {
        // Large-object column like comments, so a long conclusion is not truncated by a length
        // limit.
        return conclusion.getValue();
    }

    public void setConclusion(final String conclusion) {
        this.conclusion.setValue(conclusion);
    }

    public SimpleStringProperty conclusionProperty() {
        return conclusion;
    }

    @Override
    @Valid
    @OneToMany(mappedBy="messageLabResult", cascade=CascadeType.ALL, orphanRemoval=true)
    @XmlElement(name = "messageLabResultEntries")
    public List<FXMessageLabResultEntry> getMessageLabResultEntries() {
        // Returns the plain backing list, not the observable wrapper. The OneToMany is mappedBy
        // messageLabResult, so each entry's back-reference owns the link. With cascade ALL and
        // orphanRemoval, an entry taken out of this list is deleted when the parent is saved.
        return messageLabResultEntriesValue;
    }

    public void setMessageLabResultEntries(final List<FXMessageLabResultEntry> messageLabResultEntries) {
        // Both holders must be replaced together: the getter returns the plain field, while UI
        // listeners watch the property. Updating only one would leave the UI and the persisted
        // list out of step.
        this.messageLabResultEntriesValue = messageLabResultEntries;
        // Wraps the new list in a fresh observable list, so the property fires a change and bound
        // views see the replacement list.
        this.messageLabResultEntries.setValue(FXCollections.observableList(messageLabResultEntries));
    }

    public SimpleListProperty<FXMessageLabResultEntry> messageLabResultEntriesProperty() {
        return messageLabResultEntries;
    }

    // Inverse side of an optional one-to-one, loaded lazily and left out of XML output.
    @OneToOne(optional=true, fetch=FetchType.LAZY, mappedBy="messageLabResult")
    @XmlTransient
    @NoPrint
    public FXMessageDocument getMessageDocument() {
       // May return null, because the relation is optional.
       return messageDocument.getValue();
    }

    public void setMessageDocument(final FXMessageDocument messageDocument) {
        this.messageDocument.setValue(messageDocument);
    }

    public SimpleObjectProperty<FXMessageDocument> messageDocumentProperty() {
        return messageDocument;
    }

    @Override
    public void map(final Object from) {
        // Superclass state is copied first. After that, only the scalar fields are copied; the
        // entries and the message document stay as they are. The cast throws ClassCastException if
        // from is not an FXMessageLabResult.
        super.map(from);
        setReviewState(((FXMessageLabResult) from).getReviewState());
        setRequestNr(((FXMessageLabResult) from).getRequestNr());
        setRequestDate(((FXMessageLabResult) from).getRequestDate());
        setInstitutionFirstLine(((FXMessageLabResult) from).getInstitutionFirstLine());
        setInstitutionOther(((FXMessageLabResult) from).getInstitutionOther());
        setInstitutionNr(((FXMessageLabResult) from).getInstitutionNr());
        setPatientFirstName(((FXMessageLabResult) from).getPatientFirstName());
        setPatientLastName(((FXMessageLabResult) from).getPatientLastName());
        setComments(((FXMessageLabResult) from).getComments());
        setPatientInss(((FXMessageLabResult) from).getPatientInss());
        setActionDate(((FXMessageLabResult) from).getActionDate());
        setActionDateMask(((FXMessageLabResult) from).getActionDateMask());
        setRequestorNihii(((FXMessageLabResult) from).getRequestorNihii());
        setRequestorFirstName(((FXMessageLabResult) from).getRequestorFirstName());
        setRequestorLastName(((FXMessageLabResult) from).getRequestorLastName());
        setConclusion(((FXMessageLabResult) from).getConclusion());
    }

    @Override
    public FXMessageLabResult clone() {
        // Creates a blank instance, and cloneNested then fills it, so subclasses can reuse
        // cloneNested on their own type.
        FXMessageLabResult clone = new FXMessageLabResult();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        // Scalars are copied by reference: a Date object is shared between the original and the
        // clone, not duplicated.
        FXMessageLabResult typedClone = (FXMessageLabResult) clone;
        typedClone.setReviewState(getReviewState());
        typedClone.setRequestNr(getRequestNr());
        typedClone.setRequestDate(getRequestDate());
        typedClone.setInstitutionFirstLine(getInstitutionFirstLine());
        typedClone.setInstitutionOther(getInstitutionOther());
        typedClone.setInstitutionNr(getInstitutionNr());
        typedClone.setPatientFirstName(getPatientFirstName());
        typedClone.setPatientLastName(getPatientLastName());
        typedClone.setComments(getComments());
        typedClone.setPatientInss(getPatientInss());
        typedClone.setActionDate(getActionDate());
        typedClone.setActionDateMask(getActionDateMask());
        typedClone.setRequestorNihii(getRequestorNihii());
        typedClone.setRequestorFirstName(getRequestorFirstName());
        typedClone.setRequestorLastName(getRequestorLastName());
        typedClone.setConclusion(getConclusion());

        // clone nested object(s)
        final List<FXMessageLabResultEntry> messageLabResultEntries = getMessageLabResultEntries();
        // Each entry is cloned one by one, so the clone gets its own entry objects in the same
        // order. Two entries give a two-element list of new clones.
        final List<FXMessageLabResultEntry> messageLabResultEntriesClone = new ArrayList<>(messageLabResultEntries.size());
        for (FXMessageLabResultEntry value : messageLabResultEntries) {
            final FXMessageLabResultEntry valueClone = value.clone();
            // Points each cloned entry at the new parent. Without this, the clones would still
            // refer to the original, and the mappedBy relation would attach them to it.
            valueClone.setMessageLabResult((FXMessageLabResult) clone);
            messageLabResultEntriesClone.add(valueClone);
        }
        typedClone.setMessageLabResultEntries(messageLabResultEntriesClone);
        // The message document is shared, not cloned, so both objects refer to the same document
        // instance.
        typedClone.setMessageDocument(getMessageDocument());
        }

    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);
        // Entries are matched to server entries by position. The assert runs only when assertions
        // are enabled. If it is off and there are 3 local entries but 2 from the server, i=2
        // throws IndexOutOfBoundsException; if there are more server entries, the extra ones are
        // ignored.
        final List<? extends IMessageLabResultEntry> messageLabResultEntriesFrom = ((IMessageLabResult) from).getMessageLabResultEntries();
        final List<FXMessageLabResultEntry> messageLabResultEntries = getMessageLabResultEntries();
        assert messageLabResultEntriesFrom.size() == messageLabResultEntries.size();
        for (int i = 0; i < messageLabResultEntries.size(); i++) {
            messageLabResultEntries.get(i).mapServerGeneratedNested(messageLabResultEntriesFrom.get(i));
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        // Visits only this node; the entries are not walked.
        return visitor.visitMessageLabResult(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null result from the visitor stops the walk, so this node's entries are skipped; any
        // non-null result lets the walk continue down.
        T result = visitor.visitMessageLabResult(this);
        if (result != null) { acceptNestedInternal(visitor); }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        // Superclass nested parts are visited first, then each entry in list order. Each entry
        // uses acceptNested, so it can stop its own subtree by returning null.
        super.acceptNestedInternal(visitor);
        for (IMessageLabResultEntry value : this.getMessageLabResultEntries()) {
            value.acceptNested(visitor);
        }
    }

    @Override
    public void buildLinkIDs() {
        // Link IDs are built for this object first and then for every entry, so the whole tree is
        // covered by one call.
        super.buildLinkIDs();
        for (FXMessageLabResultEntry value : this.getMessageLabResultEntries()) {
            value.buildLinkIDs();
        }
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        // Entry paths are indexed by list position. With a null path the third entry gets
        // "messageLabResultEntries#2"; with path "x" it gets "x.messageLabResultEntries#2".
        // Reordering the entries changes their paths.
        final String messageLabResultEntriesPath = path == null ? "messageLabResultEntries" : path + ".messageLabResultEntries";
        final List<FXMessageLabResultEntry> messageLabResultEntries = getMessageLabResultEntries();
        for (int i = 0; i < messageLabResultEntries.size(); i++){
            messageLabResultEntries.get(i).buildLinkIDs(messageLabResultEntriesPath + "#" + i, linkReplacementTuples);
        }
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        // Every entry receives the same list to add to, and that same list is returned, so the
        // caller gets all tuples from this subtree in one list.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        final String messageLabResultEntriesPath = path == null ? "messageLabResultEntries" : path + ".messageLabResultEntries";
        final List<FXMessageLabResultEntry> messageLabResultEntries = getMessageLabResultEntries();
        for (int i = 0; i < messageLabResultEntries.size(); i++){
            messageLabResultEntries.get(i).buildLinkReplacementTuples(messageLabResultEntriesPath + "#" + i, linkReplacementTuples);
        }
        return linkReplacementTuples;
    }

    @Override
    public boolean hasChanged(final Object object) {
        // test if parent class has changed first
        if (super.hasChanged(object)) {
            // A change in the superclass's fields ends the check early, so the fields below are
            // compared only when the superclass reports no change.
            return true;
        }
        
        // Uses |= rather than returning early, so every field comparison runs even after a change
        // is found.
        boolean changed = false;
        // Throws ClassCastException if object is not an FXMessageLabResult.
        final FXMessageLabResult typedObject = (FXMessageLabResult) object;
        
        // Null-safe comparison: both null means unchanged, one null means changed, and otherwise
        // equals decides. For example, "" against null counts as a change. Only the scalar fields
        // are compared; the entry list and the message document are not.
        changed |= getReviewState() == null ?  typedObject.getReviewState() != null : !getReviewState().equals(typedObject.getReviewState());
        changed |= getRequestNr() == null ?  typedObject.getRequestNr() != null : !getRequestNr().equals(typedObject.getRequestNr());
        changed |= getRequestDate() == null ?  typedObject.getRequestDate() != null : !getRequestDate().equals(typedObject.getRequestDate());
        changed |= getInstitutionFirstLine() == null ?  typedObject.getInstitutionFirstLine() != null : !getInstitutionFirstLine().equals(typedObject.getInstitutionFirstLine());
        changed |= getInstitutionOther() == null ?  typedObject.getInstitutionOther() != null : !getInstitutionOther().equals(typedObject.getInstitutionOther());
        changed |= getInstitutionNr() == null ?  typedObject.getInstitutionNr() != null : !getInstitutionNr().equals(typedObject.getInstitutionNr());
        changed |= getPatientFirstName() == null ?  typedObject.getPatientFirstName() != null : !getPatientFirstName().equals(typedObject.getPatientFirstName());
        changed |= getPatientLastName() == null ?  typedObject.getPatientLastName() != null : !getPatientLastName().equals(typedObject.getPatientLastName());
        changed |= getComments() == null ?  typedObject.getComments() != null : !getComments().equals(typedObject.getComments());
        changed |= getPatientInss() == null ?  typedObject.getPatientInss() != null : !getPatientInss().equals(typedObject.getPatientInss());
        changed |= getActionDate() == null ?  typedObject.getActionDate() != null : !getActionDate().equals(typedObject.getActionDate());
        changed |= getActionDateMask() == null ?  typedObject.getActionDateMask() != null : !getActionDateMask().equals(typedObject.getActionDateMask());
        changed |= getRequestorNihii() == null ?  typedObject.getRequestorNihii() != null : !getRequestorNihii().equals(typedObject.getRequestorNihii());
        changed |= getRequestorFirstName() == null ?  typedObject.getRequestorFirstName() != null : !getRequestorFirstName().equals(typedObject.getRequestorFirstName());
        changed |= getRequestorLastName() == null ?  typedObject.getRequestorLastName() != null : !getRequestorLastName().equals(typedObject.getRequestorLastName());
        changed |= getConclusion() == null ?  typedObject.getConclusion() != null : !getConclusion().equals(typedObject.getConclusion());

        return changed;
    }

    @Override
    public String toString() {
        // The regex "]$" matches only a closing bracket at the end of the superclass text.
        // Example: "X[id=5]" becomes "X[id=5," before the fields and a new "]" are appended. If
        // the text does not end in "]", nothing is replaced. Only review state, dates, mask and
        // entries are shown here.
        return super.toString().replaceAll("]$", ",")
            +  " reviewState=" + getReviewState()
            +  ", requestDate=" + getRequestDate()
            +  ", messageLabResultEntries=" + getMessageLabResultEntries()
            +  ", actionDate=" + getActionDate()
            +  ", actionDateMask=" + getActionDateMask()
            + "]";
    }

    @Override
    public String toFullString() {
        // Uses the same trailing-bracket splice as toString, but lists every scalar field and
        // formats the entries through FXMessageLabResultEntry.toFullString. The message document
        // is left out.
        return super.toFullString().replaceAll("]$", ",")
            +  " reviewState=" + getReviewState()
            +  ", requestNr=" + getRequestNr()
            +  ", requestDate=" + getRequestDate()
            +  ", institutionFirstLine=" + getInstitutionFirstLine()
            +  ", institutionOther=" + getInstitutionOther()
            +  ", institutionNr=" + getInstitutionNr()
            +  ", patientFirstName=" + getPatientFirstName()
            +  ", patientLastName=" + getPatientLastName()
            +  ", messageLabResultEntries=" + FXMessageLabResultEntry.toFullString(getMessageLabResultEntries())
            +  ", comments=" + getComments()
            +  ", patientInss=" + getPatientInss()
            +  ", actionDate=" + getActionDate()
            +  ", actionDateMask=" + getActionDateMask()
            +  ", requestorNihii=" + getRequestorNihii()
            +  ", requestorFirstName=" + getRequestorFirstName()
            +  ", requestorLastName=" + getRequestorLastName()
            +  ", conclusion=" + getConclusion()
            + "]";
    }

}
