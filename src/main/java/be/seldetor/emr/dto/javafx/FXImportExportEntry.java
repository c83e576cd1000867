/*
 * Maps one import or export record for a patient to a database table, XML and JSON: its direction,
 * document type, content, status, error text, timestamps and the sending and receiving letter
 * locations. Every value sits in a JavaFX property, so a UI can bind to it, while the annotated
 * getters carry the persistence and XML mapping. Links to other entities are written in two
 * matching steps: buildLinkReplacementTuples records the author and the nested location links
 * under dotted path keys, and buildLinkIDs(path, map) reads server IDs back from tuples under the
 * same keys into authorID. Copying (map, cloneNested, mapServerGeneratedNested) and the nested
 * visitor walk descend into both letter locations, while patient and author are only ever passed
 * on as references.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.annotations.Filestore;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.communication.ImportExportEntryDirection;
import be.seldetor.emr.common.enums.medical.ImportExportStatus;
import be.seldetor.emr.dto.IImportExportEntry;
import be.seldetor.emr.dto.ILetterLocation;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "ImportExportEntry")
@XmlRootElement(name = "ImportExportEntry")
@XmlType(name = "ImportExportEntry")
@JsonTypeName("ImportExportEntry")
@NamedQueries({
        // All three queries select whole entries with distinct; findByIds and findByLocalIds
        // expect a collection bound to :ids or :localIds and match against id or localId
        // respectively.
        @NamedQuery(name = "FXImportExportEntry.findById", query = "select distinct e from FXImportExportEntry e where e.id = :id"),
        @NamedQuery(name = "FXImportExportEntry.findByIds", query = "select distinct e from FXImportExportEntry e where e.id in (:ids)"),
        @NamedQuery(name = "FXImportExportEntry.findByLocalIds", query = "select distinct e from FXImportExportEntry e where e.localId in (:localIds)") })
public class FXImportExportEntry extends FXAbstractEntity implements IImportExportEntry {

    // Used only in buildLinkIDs(path, map), when an author tuple arrives without a usable server
    // ID.
    private static final Logger LOG = Logger.getLogger(FXImportExportEntry.class.getName());

    // Each property is created with this entry as its bean and the field name as its name, so a
    // listener on any property can tell which entry and which field fired.
    private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty<>(this, "patient");
    private final SimpleObjectProperty<FXLetterLocation> toLocation = new SimpleObjectProperty<>(this, "toLocation");
    private final SimpleObjectProperty<FXLetterLocation> fromLocation = new SimpleObjectProperty<>(this,
            "fromLocation");
    private final SimpleObjectProperty<ImportExportEntryDirection> direction = new SimpleObjectProperty<>(this,
            "direction");
    private final SimpleObjectProperty<DocumentType> type = new SimpleObjectProperty<>(this, "type");
    private final SimpleObjectProperty<byte[]> binaryContent = new SimpleObjectProperty<>(this, "binaryContent");
    private final SimpleObjectProperty<ImportExportStatus> status = new SimpleObjectProperty<>(this, "status");
    // errorMessage and errorLog start as empty strings rather than null, so hasChanged takes the
    // equals branch for them unless a caller explicitly sets null.
    private final SimpleStringProperty errorMessage = new SimpleStringProperty(this, "errorMessage", "");
    private final SimpleStringProperty errorLog = new SimpleStringProperty(this, "errorLog", "");
    // Not a database column (its getter is @Transient) but still written to XML; it is the one
    // value copied by mapTransient as well as by map.
    private final SimpleBooleanProperty outOfDate = new SimpleBooleanProperty(this, "outOfDate");
    private final SimpleObjectProperty<FXUser> author = new SimpleObjectProperty<>(this, "author");
    private final SimpleObjectProperty<Date> creationDate = new SimpleObjectProperty<>(this, "creationDate");
    // Plain field, not a property: holds the author's ID for XML because the author object itself
    // is @XmlTransient; filled from the loaded author by buildLinkIDs() or from a server tuple by
    // buildLinkIDs(path, map).
    private Long authorID;

    // nullable = false makes the column mandatory, so persisting an entry whose direction is still
    // null fails in the database.
    @Override
    @Column(nullable = false)
    @XmlElement
    public ImportExportEntryDirection getDirection() {
        return direction.getValue();
    }

    public void setDirection(final ImportExportEntryDirection direction) {
        this.direction.setValue(direction);
    }

    public SimpleObjectProperty<ImportExportEntryDirection> directionProperty() {
        return direction;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public DocumentType getType() {
        return type.getValue();
    }

    public void setType(final DocumentType type) {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<DocumentType> typeProperty() {
        return type;
    }

    // @Transient keeps the bytes out of this table; @Filestore marks them as held elsewhere, while
    // XML still carries them.
    @Override
    @Transient
    @Filestore
    @XmlElement
    public byte[] getBinaryContent() {
        return binaryContent.getValue();
    }

    public void setBinaryContent(final byte[] binaryContent) {
        this.binaryContent.setValue(binaryContent);
    }

    public SimpleObjectProperty<byte[]> binaryContentProperty() {
        return binaryContent;
    }

    @Override
    @Column
    @XmlElement
    public ImportExportStatus getStatus() {
        return status.getValue();
    }

    public void setStatus(final ImportExportStatus status) {
        this.status.setValue(status);
    }

    public SimpleObjectProperty<ImportExportStatus> statusProperty() {
        return status;
    }

    // @Lob lets error messages and logs exceed a normal string column's length.
    @Lob
    @Column
    @XmlElement
    @Override
    public String getErrorMessage() {
        return errorMessage.getValue();
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage.setValue(errorMessage);
    }

    public SimpleStringProperty errorMessageProperty() {
        return errorMessage;
    }

    @Lob
    @Column
    @XmlElement
    @Override
    public String getErrorLog() {
        return errorLog.getValue();
    }

    public void setErrorLog(final String errorLog) {
        this.errorLog.setValue(errorLog);
    }

    public SimpleStringProperty errorLogProperty() {
        return errorLog;
    }

    @Override
    @Transient
    @XmlElement
    public boolean getOutOfDate() {
        return outOfDate.get();
    }

    public void setOutOfDate(final boolean outOfDate) {
        this.outOfDate.set(outOfDate);
    }

    public SimpleBooleanProperty outOfDateProperty() {
        return outOfDate;
    }

    @Column
    @XmlElement
    @Override
    public Date getCreationDate() {
        return creationDate.getValue();
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate.setValue(creationDate);
    }

    public SimpleObjectProperty<Date> creationDateProperty() {
        return creationDate;
    }

    // Required, lazily loaded and left out of XML; no cascade is declared, so saving an entry does
    // not save its patient, which must already be stored.
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXPatient getPatient() {
        return patient.getValue();
    }

    public void setPatient(final FXPatient patient) {
        this.patient.setValue(patient);
    }

    public SimpleObjectProperty<FXPatient> patientProperty() {
        return patient;
    }

    // Merge, persist, refresh and detach cascade to the location, so saving an entry also saves a
    // new location; REMOVE is not cascaded, so deleting the entry leaves its locations in place.
    @ManyToOne(cascade = { CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH })
    @XmlElement(name = "toLocation")
    @Override
    public FXLetterLocation getToLocation() {
        return toLocation.getValue();
    }

    public void setToLocation(final FXLetterLocation toLocation) {
        this.toLocation.setValue(toLocation);
    }

    public SimpleObjectProperty<FXLetterLocation> toLocationProperty() {
        return toLocation;
    }

    @ManyToOne(cascade = { CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH })
    @XmlElement(name = "fromLocation")
    @Override
    public FXLetterLocation getFromLocation() {
        return fromLocation.getValue();
    }

    public void setFromLocation(final FXLetterLocation fromLocation) {
        this.fromLocation.setValue(fromLocation);
    }

    public SimpleObjectProperty<FXLetterLocation> fromLocationProperty() {
        return fromLocation;
    }

    // Optional and lazily loaded; because it is @XmlTransient, its link crosses XML only through
    // authorID.
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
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

    @Transient
    @XmlElement
    @NoPrint
    @Override
    public Long getAuthorID() {
        return authorID;
    }

    public void setAuthorID(final Long authorID) {
        this.authorID = authorID;
    }

    // Copies only plain values from another FXImportExportEntry (any other type throws
    // ClassCastException); patient, locations, author and authorID stay as they are on this entry.
    @Override
    public void map(final Object from) {
        super.map(from);
        setDirection(((FXImportExportEntry) from).getDirection());
        setType(((FXImportExportEntry) from).getType());
        setBinaryContent(((FXImportExportEntry) from).getBinaryContent());
        setStatus(((FXImportExportEntry) from).getStatus());
        setErrorMessage(((FXImportExportEntry) from).getErrorMessage());
        setErrorLog(((FXImportExportEntry) from).getErrorLog());
        setOutOfDate(((FXImportExportEntry) from).getOutOfDate());
        setCreationDate(((FXImportExportEntry) from).getCreationDate());
    }

    // outOfDate is the only non-persisted value this class adds to what the parent copies.
    @Override
    public void mapTransient(final Object from) {
        super.mapTransient(from);

        setOutOfDate(((FXImportExportEntry) from).getOutOfDate());
    }

    // Builds an empty entry and fills it through cloneNested, so parent and own fields are copied
    // in one chain.
    @Override
    public FXImportExportEntry clone() {
        final FXImportExportEntry clone = new FXImportExportEntry();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXImportExportEntry typedClone = (FXImportExportEntry) clone;

        typedClone.setDirection(getDirection());
        typedClone.setType(getType());
        // The byte array is shared by reference, so changing its contents in place affects both
        // the original and the clone.
        typedClone.setBinaryContent(getBinaryContent());
        typedClone.setStatus(getStatus());
        typedClone.setErrorMessage(getErrorMessage());
        typedClone.setErrorLog(getErrorLog());
        typedClone.setOutOfDate(getOutOfDate());
        typedClone.setCreationDate(getCreationDate());

        typedClone.setPatient(getPatient());

        // letter locations are deep-copied, patient and author are shared
        final FXLetterLocation toLocation = getToLocation();
        if (toLocation != null) {
            final FXLetterLocation toLocationClone = toLocation.clone();
            typedClone.setToLocation(toLocationClone);
        }
        final FXLetterLocation fromLocation = getFromLocation();
        if (fromLocation != null) {
            final FXLetterLocation fromLocationClone = fromLocation.clone();
            typedClone.setFromLocation(fromLocationClone);
        }
        typedClone.setAuthor(getAuthor());
    }

    // Walks this entry's locations in step with the source's, so values the server generated for
    // the nested locations reach them too. The assertions require that a location is present on
    // both sides or on neither; with assertions disabled, a null source location is handed on to
    // the nested call.
    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);

        final ILetterLocation toLocationFrom = ((IImportExportEntry) from).getToLocation();
        final FXLetterLocation toLocation = getToLocation();
        assert (toLocationFrom == null) == (toLocation == null);
        if (toLocation != null) {
            toLocation.mapServerGeneratedNested(toLocationFrom);
        }
        final ILetterLocation fromLocationFrom = ((IImportExportEntry) from).getFromLocation();
        final FXLetterLocation fromLocation = getFromLocation();
        assert (fromLocationFrom == null) == (fromLocation == null);
        if (fromLocation != null) {
            fromLocation.mapServerGeneratedNested(fromLocationFrom);
        }
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        // Visits only this entry and does not descend into its locations.
        return visitor.visitImportExportEntry(this);
    }

    // A null result from the visitor stops the walk here, and the two locations are then not
    // visited; a non-null result lets acceptNestedInternal continue into them.
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitImportExportEntry(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    // Order is the parent's nested visit first, then toLocation, then fromLocation; patient and
    // author are never visited.
    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
        final ILetterLocation toLocation = getToLocation();
        if (toLocation != null) {
            toLocation.acceptNested(visitor);
        }
        final ILetterLocation fromLocation = getFromLocation();
        if (fromLocation != null) {
            fromLocation.acceptNested(visitor);
        }
    }

    // Takes authorID straight from the loaded author object without any tuple map, then lets each
    // present location build its own link IDs.
    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();

        final FXUser author = getAuthor();
        setAuthorID((author == null) ? null : author.getId());
        final FXLetterLocation toLocation = getToLocation();
        if (toLocation != null) {
            toLocation.buildLinkIDs();
        }
        final FXLetterLocation fromLocation = getFromLocation();
        if (fromLocation != null) {
            fromLocation.buildLinkIDs();
        }
    }

    // Reads back server IDs by the same path keys that buildLinkReplacementTuples wrote. For path
    // "entries" the author key is "entries.author", and at the top level (null path) it is just
    // "author". A missing or empty list clears authorID, and more than one tuple throws
    // IllegalArgumentException. The assert checks that the tuple was stored under its own property
    // name.
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);

        final String authorPath = (path == null) ? "author" : path + ".author";
        final List<LinkReplacementTuple> authorTuples = linkReplacementTuples.get(authorPath);
        if (authorTuples != null && !authorTuples.isEmpty()) {
            if (authorTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + authorTuples);
            }
            final LinkReplacementTuple authorTuple = authorTuples.get(0);
            assert authorTuple.getPropertyName().equals(authorPath) : "Expected property name \"" + authorPath
                    + "\", but was \"" + authorTuple.getPropertyName() + "\"";
            // A server ID of 0 is treated the same as null: a warning is logged and authorID is
            // cleared instead of being set to 0.
            if (authorTuple.getServerId() != null && !authorTuple.getServerId().equals(0L)) {
                setAuthorID(authorTuple.getServerId());
            } else {
                LOG.warning("Server ID not set for " + authorTuple + ". Continuing without.");
                setAuthorID(null);
            }
        } else {
            setAuthorID(null);
        }

        // Locations get their own sub-paths, for example "entries.toLocation", so their nested
        // keys cannot collide with this entry's author key.
        final String toLocationPath = (path == null) ? "toLocation" : path + ".toLocation";
        final FXLetterLocation toLocation = getToLocation();
        if (toLocation != null) {
            toLocation.buildLinkIDs(toLocationPath, linkReplacementTuples);
        }
        final String fromLocationPath = (path == null) ? "fromLocation" : path + ".fromLocation";
        final FXLetterLocation fromLocation = getFromLocation();
        if (fromLocation != null) {
            fromLocation.buildLinkIDs(fromLocationPath, linkReplacementTuples);
        }
    }

    // Appends to the caller's list and returns that same list; an author tuple is added only when
    // an author is set, so buildLinkIDs(path, map) later finds no key and clears authorID. Paths
    // are formed exactly as in buildLinkIDs(path, map) so the keys line up.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);

        final String authorPath = (path == null) ? "author" : path + ".author";
        final FXUser author = getAuthor();
        if (author != null) {
            linkReplacementTuples
                    .add(new LinkReplacementTupleBuilder().propertyName(authorPath).entity(author).build());
        }

        final String toLocationPath = (path == null) ? "toLocation" : path + ".toLocation";
        final FXLetterLocation toLocation = getToLocation();
        if (toLocation != null) {
            toLocation.buildLinkReplacementTuples(toLocationPath, linkReplacementTuples);
        }
        final String fromLocationPath = (path == null) ? "fromLocation" : path + ".fromLocation";
        final FXLetterLocation fromLocation = getFromLocation();
        if (fromLocation != null) {
            fromLocation.buildLinkReplacementTuples(fromLocationPath, linkReplacementTuples);
        }

        return linkReplacementTuples;
    }

    // Compares only values that are stored or shown: outOfDate is not checked, and neither are the
    // linked patient, locations or author. Two nulls count as unchanged, binaryContent is compared
    // by contents with Arrays.equals, and the |= chain evaluates every comparison even after a
    // difference is found.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;
        final FXImportExportEntry typedObject = (FXImportExportEntry) object;
        changed |= (getDirection() == null) ? (typedObject.getDirection() != null)
                : !getDirection().equals(typedObject.getDirection());
        changed |= (getType() == null) ? (typedObject.getType() != null) : !getType().equals(typedObject.getType());
        changed |= (getBinaryContent() == null) ? (typedObject.getBinaryContent() != null)
                : !Arrays.equals(getBinaryContent(), typedObject.getBinaryContent());
        changed |= (getStatus() == null) ? (typedObject.getStatus() != null)
                : !getStatus().equals(typedObject.getStatus());
        changed |= (getErrorMessage() == null) ? (typedObject.getErrorMessage() != null)
                : !getErrorMessage().equals(typedObject.getErrorMessage());
        changed |= (getErrorLog() == null) ? (typedObject.getErrorLog() != null)
                : !getErrorLog().equals(typedObject.getErrorLog());
        changed |= (getCreationDate() == null) ? (typedObject.getCreationDate() != null)
                : !getCreationDate().equals(typedObject.getCreationDate());
        return changed;
    }

    // Leaves out binaryContent, errorMessage and errorLog, which only toFullString prints. The
    // "]$" pattern matches only a bracket at the very end, so if the parent string does not end in
    // "]" it is kept whole and the fields follow it.
    @Override
    public String toString() {
        // own fields are appended inside the parent's closing bracket
        return super.toString().replaceAll("]$", ",") + " toLocation=" + getToLocation() + ", fromLocation="
                + getFromLocation() + ", direction=" + getDirection() + ", type=" + getType()
                + ", status=" + getStatus() + ", outOfDate=" + getOutOfDate() + ", creationDate=" + getCreationDate()
                + "]";
    }

    // binaryContent is concatenated as an array, which prints Java's default type-and-hash form
    // rather than the bytes.
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " toLocation="
                + FXLetterLocation.toFullString(getToLocation()) + ", fromLocation="
                + FXLetterLocation.toFullString(getFromLocation()) + ", direction=" + getDirection() + ", type="
                + getType() + ", binaryContent=" + getBinaryContent() + ", status=" + getStatus() + ", errorMessage="
                + getErrorMessage() + ", errorLog=" + getErrorLog() + ", outOfDate=" + getOutOfDate()
                + ", creationDate=" + getCreationDate() + "]";
    }

}
