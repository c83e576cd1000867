/*
 * Holds one inhibition of a sick leave, as a persisted JPA entity with observable JavaFX
 * properties: an inhibition type, a free-text value, and a required, lazily loaded link to its
 * FXSickLeave. During sync, buildLinkReplacementTuples() records the sick-leave link under a
 * dotted path key. After the server has assigned ids, buildLinkIDs(path, map) reads that same key
 * back and stores the server id in sickLeaveID. hasChanged() compares only the two value fields
 * after the superclass check, and clone() keeps the parent link shared.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.dto.ISickLeaveInhibitionEntry;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "SickLeaveInhibitionEntry")
@XmlRootElement(name = "SickLeaveInhibitionEntry")
@XmlType(name = "SickLeaveInhibitionEntry")
@JsonTypeName("SickLeaveInhibitionEntry")
@NamedQueries({
    // All three lookups return entries by primary key or by a list of keys. The last query filters
    // on localId, a field that is not declared in this class.
    @NamedQuery(name = "FXSickLeaveInhibitionEntry.findById", query = "select distinct e from FXSickLeaveInhibitionEntry e where e.id = :id"),
    @NamedQuery(name = "FXSickLeaveInhibitionEntry.findByIds", query = "select distinct e from FXSickLeaveInhibitionEntry e where e.id in (:ids)"),
    @NamedQuery(name = "FXSickLeaveInhibitionEntry.findByLocalIds", query = "select distinct e from FXSickLeaveInhibitionEntry e where e.localId in (:localIds)")
})
public class FXSickLeaveInhibitionEntry extends FXAbstractEntity implements ISickLeaveInhibitionEntry {

    private static final Logger LOG = Logger.getLogger(FXSickLeaveInhibitionEntry.class.getName());

    // Basic properties
    private final SimpleObjectProperty<SickLeaveInhibitionType> inhibition = new SimpleObjectProperty<>(this, "inhibition");
    // Starts as an empty string, not null, so a new entry compares equal in hasChanged() to
    // another new entry until one of them is edited.
    private final SimpleStringProperty inhibitionValue = new SimpleStringProperty(this, "inhibitionValue", "");

    // Link properties
    private final SimpleObjectProperty<FXSickLeave> sickLeave = new SimpleObjectProperty<>(this, "sickLeave");

    // Helper properties
    private Long sickLeaveID;

    @Override
    @Column
    @XmlElement
    public SickLeaveInhibitionType getInhibition() {
        return inhibition.getValue();
    }

    public void setInhibition(final SickLeaveInhibitionType inhibition) {
        this.inhibition.setValue(inhibition);
    }

    public SimpleObjectProperty<SickLeaveInhibitionType> inhibitionProperty() {
        return this.inhibition;
    }
    // The 255-character limit is checked only when validation runs with ViewGroup, and the failure
    // reports the key "validation.error.fieldlength".
    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getInhibitionValue() {
        return inhibitionValue.getValue();
    }

    public void setInhibitionValue(final String inhibitionValue) {
        this.inhibitionValue.setValue(inhibitionValue);
    }

    public SimpleStringProperty inhibitionValueProperty() {
        return this.inhibitionValue;
    }

    // Mandatory for JPA and loaded lazily. It is excluded from XML, so the parent reaches the
    // other side only as sickLeaveID.
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXSickLeave getSickLeave() {
        return this.sickLeave.getValue();
    }

    public void setSickLeave(final FXSickLeave sickLeave) {
        this.sickLeave.setValue(sickLeave);
    }

    public SimpleObjectProperty<FXSickLeave> sickLeaveProperty() {
        return this.sickLeave;
    }

    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getSickLeaveID() {
        return this.sickLeaveID;
    }

    public void setSickLeaveID(final Long sickLeaveID) {
        this.sickLeaveID = sickLeaveID;
    }    
    
    // Copies the inhibition and its text value but not the sick-leave link, so mapping never moves
    // an entry to another parent.
    @Override
    public void map(final Object from) {
        super.map(from);

        setInhibition(((FXSickLeaveInhibitionEntry) from).getInhibition());
        setInhibitionValue(((FXSickLeaveInhibitionEntry) from).getInhibitionValue());
    }

    @Override
    public FXSickLeaveInhibitionEntry clone() {
        final FXSickLeaveInhibitionEntry clone = new FXSickLeaveInhibitionEntry();
        cloneNested(clone);

        return clone;
    }

    // The clone points at the same FXSickLeave instance; sickLeaveID is not copied and needs a
    // later buildLinkIDs() call.
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);

        final FXSickLeaveInhibitionEntry typedClone = (FXSickLeaveInhibitionEntry) clone;
        typedClone.setInhibition(getInhibition());
        typedClone.setInhibitionValue(getInhibitionValue());
        typedClone.setSickLeave(getSickLeave());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitSickLeaveInhibitionEntry(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitSickLeaveInhibitionEntry(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    // A missing parent clears sickLeaveID to null.
    @Override
    public void buildLinkIDs() {
    	super.buildLinkIDs();

    	final FXSickLeave sickLeave = getSickLeave();
    	this.setSickLeaveID(sickLeave == null ? null : sickLeave.getId());
    }

    // Looks up tuples under "sickLeave" at the root, or under path + ".sickLeave" (so path "a"
    // gives "a.sickLeave"), the same key that buildLinkReplacementTuples() writes. A missing or
    // empty list clears the id, and more than one tuple throws.
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);

        final String sickLeavePath = path == null ? "sickLeave" : path + ".sickLeave";
        final List<LinkReplacementTuple> sickLeaveTuples = linkReplacementTuples.get(sickLeavePath);
        if (sickLeaveTuples != null && !sickLeaveTuples.isEmpty()) {
            if (sickLeaveTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + sickLeaveTuples);
            }

            final LinkReplacementTuple sickLeaveTuple = sickLeaveTuples.get(0);
            // This check runs only when assertions are enabled; otherwise a tuple with a different
            // name is used as it is.
            assert sickLeaveTuple.getPropertyName().equals(sickLeavePath) : "Expected property name \"" + sickLeavePath + "\", but was \"" + sickLeaveTuple.getPropertyName() + "\"";

            // Both null and 0 count as no server id yet: a warning is logged and sickLeaveID is
            // cleared, so a local-only parent is never sent as an id.
            if (sickLeaveTuple.getServerId() != null && !sickLeaveTuple.getServerId().equals(0L)) {
                this.setSickLeaveID(sickLeaveTuple.getServerId());
            } else {
                LOG.warning("Server ID not set for " + sickLeaveTuple + ". Continuing without.");
                this.setSickLeaveID(null);
            }
        } else {
            this.setSickLeaveID(null);
        }
    }

    // Appends at most one tuple to the caller's list and returns that same list, so calls along an
    // object graph can collect into one list; no parent means no tuple.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);

        final String sickLeavePath = path == null ? "sickLeave" : path + ".sickLeave";
        final FXSickLeave sickLeave = getSickLeave();
        if (sickLeave != null) {
            linkReplacementTuples.add(new LinkReplacementTupleBuilder()
                .propertyName(sickLeavePath)
                .entity(sickLeave)
                .build());
        }

        return linkReplacementTuples;
    }

    // The cast assumes the superclass has already rejected another type. The sickLeave link is not
    // compared, so moving an entry to another parent alone does not count as a change.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;
        final FXSickLeaveInhibitionEntry typedObject = (FXSickLeaveInhibitionEntry) object;

        // Null-safe comparison: null against null is unchanged, null against a value is changed,
        // and otherwise equals() decides.
        changed |= getInhibition() == null ? typedObject.getInhibition() != null : !getInhibition().equals(typedObject.getInhibition());
        changed |= getInhibitionValue() == null ? typedObject.getInhibitionValue() != null : !getInhibitionValue().equals(typedObject.getInhibitionValue());

        return changed;
    }

    @Override
    public String toString() {
        return super.toString().replaceAll("]$", ",") +
                " inhibition=" + getInhibition() +
                "]";
    }

    // Unlike toString(), this also includes inhibitionValue.
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") +
                " inhibition=" + getInhibition() +
                ", inhibitionValue=" + getInhibitionValue() +                 "]";
    }
}
