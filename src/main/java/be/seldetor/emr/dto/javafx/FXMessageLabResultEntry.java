/*
 * Persists, serialises and binds to a JavaFX view a single link between a message lab result (the
 * parent) and a result entry, together with the date of the action and its date mask. Each mapped
 * getter reads a JavaFX property, so UI bindings and persistence see the same value. For sync, the
 * parent object is not serialised; its server id travels in messageLabResultID instead.
 * buildLinkReplacementTuples records parent links under dotted paths, and buildLinkIDs(path, map)
 * later reads server ids back by the same paths. Both methods then recurse into the owned result
 * entry with an extended path.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.dto.IMessageLabResultEntry;
import be.seldetor.emr.dto.IResultEntry;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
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

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;

@Entity
@Table(name = "MessageLabResultEntry")
@XmlRootElement(name = "MessageLabResultEntry")
@XmlType(name = "MessageLabResultEntry")
@JsonTypeName("MessageLabResultEntry")
@NamedQueries({
        // All three queries select distinct entries; findByIds and findByLocalIds expect a
        // collection bound to their list parameter.
        @NamedQuery(
                name = "FXMessageLabResultEntry.findById",
                query = "select distinct e from FXMessageLabResultEntry e " +
                        "where e.id = :id"
        ),
        @NamedQuery(
                name = "FXMessageLabResultEntry.findByIds",
                query = "select distinct e from FXMessageLabResultEntry e " +
                        "where e.id in (:ids)"
        ),
        @NamedQuery(
                name = "FXMessageLabResultEntry.findByLocalIds",
                query = "select distinct e from FXMessageLabResultEntry e " +
                        "where e.localId in (:localIds)"
        )
})
public class FXMessageLabResultEntry extends FXVersionableEntity implements IMessageLabResultEntry {

    // Used only to warn when a link tuple carries no usable server id.
    private static final Logger LOG = Logger.getLogger(FXMessageLabResultEntry.class.getName());

    // The parent is kept in a property so the UI can bind to it, but its getter is XmlTransient,
    // so serialisation carries only messageLabResultID.
    private final SimpleObjectProperty<FXMessageLabResult> messageLabResult =
            new SimpleObjectProperty<>(this, "messageLabResult");

    private final SimpleObjectProperty<FXResultEntry> resultEntry =
            new SimpleObjectProperty<>(this, "resultEntry");

    private final SimpleObjectProperty<Date> actionDate =
            new SimpleObjectProperty<>(this, "actionDate");

    private final SimpleObjectProperty<DateMaskEnum> actionDateMask =
            new SimpleObjectProperty<>(this, "actionDateMask");

    // Plain transient field that is not backed by a property; buildLinkIDs fills it and it is
    // written as an XML element, so a receiver learns the parent without the parent object.
    private Long messageLabResultID;

    /* ---------------------------------------------------------------------------------------------- */
    /* Accessors                                                                                      */
    /* ---------------------------------------------------------------------------------------------- */
    @Override
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @XmlElement
    public Date getActionDate() {
        // Not-null is enforced only in the ViewGroup validation group, and by the non-nullable
        // column.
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
    public DateMaskEnum getActionDateMask() {
        // Same rules as the action date: required in ViewGroup validation and non-nullable in the
        // column.
        return actionDateMask.getValue();
    }

    public void setActionDateMask(final DateMaskEnum actionDateMask) {
        this.actionDateMask.setValue(actionDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> actionDateMaskProperty() {
        return actionDateMask;
    }

    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXMessageLabResult getMessageLabResult() {
        // Lazy and non-optional, so the parent is loaded on first access and an entry cannot be
        // persisted without one.
        return messageLabResult.getValue();
    }

    public void setMessageLabResult(final FXMessageLabResult messageLabResult) {
        this.messageLabResult.setValue(messageLabResult);
    }

    public SimpleObjectProperty<FXMessageLabResult> messageLabResultProperty() {
        return messageLabResult;
    }

    @Override
    @ManyToOne(optional = false, cascade = CascadeType.ALL)
    @XmlElement(name = "resultEntry")
    public FXResultEntry getResultEntry() {
        // Cascade ALL means persisting, merging or removing this entry applies to its result entry
        // as well.
        return resultEntry.getValue();
    }

    public void setResultEntry(FXResultEntry resultEntry) {
        this.resultEntry.setValue(resultEntry);
    }

    public SimpleObjectProperty<FXResultEntry> resultEntryProperty() {
        return resultEntry;
    }

    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getMessageLabResultID() {
        return messageLabResultID;
    }

    public void setMessageLabResultID(Long messageLabResultID) {
        this.messageLabResultID = messageLabResultID;
    }

    /* ---------------------------------------------------------------------------------------------- */
    /* Utils                                                                                          */
    /* ---------------------------------------------------------------------------------------------- */
    @Override
    public void map(final Object from) {
        // Copies only the date and mask after the superclass fields, and leaves both links
        // untouched; a from of another type fails the cast.
        super.map(from);

        setActionDate(((FXMessageLabResultEntry) from).getActionDate());
        setActionDateMask(((FXMessageLabResultEntry) from).getActionDateMask());
    }

    @Override
    public FXMessageLabResultEntry clone() {
        // Builds an empty instance and fills it through cloneNested, so the superclass copy logic
        // runs before this class's fields.
        FXMessageLabResultEntry clone = new FXMessageLabResultEntry();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);

        FXMessageLabResultEntry typedClone = (FXMessageLabResultEntry) clone;
        // The same Date instance is handed to the clone, so both objects refer to one Date.
        typedClone.setActionDate(getActionDate());
        typedClone.setActionDateMask(getActionDateMask());

        // The parent is shared by reference rather than copied, while the result entry below is
        // cloned, so the copy owns its own result entry as cascade ALL expects.
        typedClone.setMessageLabResult(getMessageLabResult());

        FXResultEntry resultEntry = getResultEntry();
        if (resultEntry != null) {
            FXResultEntry resultEntryClone = resultEntry.clone();
            typedClone.setResultEntry(resultEntryClone);
        }

    }

    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);

        IResultEntry resultEntryFrom = ((IMessageLabResultEntry) from).getResultEntry();
        FXResultEntry resultEntry = getResultEntry();
        // Requires that both sides either have or lack a result entry; with assertions off, a
        // local entry whose counterpart is null receives null.
        assert (resultEntryFrom == null) == (resultEntry == null);
        if (resultEntry != null) {
            resultEntry.mapServerGeneratedNested(resultEntryFrom);
        }
    }

    /* ---------------------------------------------------------------------------------------------- */
    /* Visitor                                                                                        */
    /* ---------------------------------------------------------------------------------------------- */
    @Override
    public <T> T accept(final Visitor<T> visitor) {
        // Visits only this node; acceptNested is the variant that descends.
        return visitor.visitMessageLabResultEntry(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        T result = visitor.visitMessageLabResultEntry(this);
        // A null result from the visitor prunes the walk, so nested objects are visited only when
        // the visitor returns a value.
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);

        // Only the owned result entry is descended into; the parent is never visited, so the walk
        // does not climb back up.
        IResultEntry resultEntry = getResultEntry();
        if (resultEntry != null) {
            resultEntry.acceptNested(visitor);
        }
    }

    /* ---------------------------------------------------------------------------------------------- */
    /* Sync                                                                                           */
    /* ---------------------------------------------------------------------------------------------- */
    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        FXMessageLabResult messageLabResult = getMessageLabResult();
        // Takes the id straight from the loaded parent; with no parent the id becomes null.
        setMessageLabResultID(messageLabResult == null ? null : messageLabResult.getId());

        FXResultEntry resultEntry = getResultEntry();
        if (resultEntry != null) {
            resultEntry.buildLinkIDs();
        }
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);

        // With path null this gives "messageLabResult"; with path "entries" it gives
        // "entries.messageLabResult", which is the key buildLinkReplacementTuples used.
        String messageLabResultPath = path == null? "messageLabResult" : path + "." + "messageLabResult";
        List<LinkReplacementTuple> messageLabResultTuples = linkReplacementTuples.get(messageLabResultPath);
        // A missing or empty tuple list means no parent was recorded under this path, so the id is
        // cleared.
        if (messageLabResultTuples == null || messageLabResultTuples.isEmpty()) {
            setMessageLabResultID(null);
        } else if (messageLabResultTuples.size() != 1) {
            // Exactly one parent tuple may exist per path, so two or more are rejected.
            throw new IllegalArgumentException("Expected single link replacement tuple, but got " + messageLabResultTuples);
        } else {
            LinkReplacementTuple messageLabResultTuple = messageLabResultTuples.get(0);
            assert messageLabResultTuple.getPropertyName().equals(messageLabResultPath):
                    "Expected property name \"" + messageLabResultPath + "\", but was \"" + messageLabResultTuple.getPropertyName() + "\"";

            // A server id of null or 0 is treated as not yet assigned: the code logs a warning and
            // leaves the id null instead of failing.
            if (messageLabResultTuple.getServerId() == null || messageLabResultTuple.getServerId().equals(0L)) {
                LOG.warning("Server ID not set for " + messageLabResultTuple + ". Continuing without.");
                setMessageLabResultID(null);
            } else {
                setMessageLabResultID(messageLabResultTuple.getServerId());
            }
        }

        // The nested path, for example "entries.resultEntry", keeps the result entry's own tuples
        // under distinct keys in the shared map.
        String resultEntryPath = path == null? "resultEntry" : path + "." + "resultEntry";
        FXResultEntry resultEntry = getResultEntry();
        if (resultEntry != null) {
            resultEntry.buildLinkIDs(resultEntryPath, linkReplacementTuples);
        }
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        // Appends to the caller's list and returns that same list; its paths must match those
        // built in buildLinkIDs(path, map) exactly, or lookups find nothing.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);

        String messageLabResultPath = path == null? "messageLabResult" : path + "." + "messageLabResult";
        FXMessageLabResult messageLabResult = getMessageLabResult();
        if (messageLabResult != null) {
            // Stores the parent entity itself with its path, so its server id can be resolved
            // later and read back by buildLinkIDs.
            linkReplacementTuples.add(new LinkReplacementTupleBuilder()
                    .propertyName(messageLabResultPath)
                    .entity(messageLabResult)
                    .build());
        }

        String resultEntryPath = path == null? "resultEntry" : path + "." + "resultEntry";
        FXResultEntry resultEntry = getResultEntry();
        if (resultEntry != null) {
            resultEntry.buildLinkReplacementTuples(resultEntryPath, linkReplacementTuples);
        }

        return linkReplacementTuples;
    }

    @Override
    public boolean hasChanged(final Object object) {
        // A change in the superclass fields ends the check early; after that, only the date and
        // mask are compared, and neither link is.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;

        FXMessageLabResultEntry typedObject = (FXMessageLabResultEntry) object;
        // Null-safe comparison: if both values are null there is no change, and if this value is
        // null but the other is set, the entry has changed.
        changed |= getActionDate() == null
                ? typedObject.getActionDate() != null
                : !getActionDate().equals(typedObject.getActionDate());
        changed |= getActionDateMask() == null
                ? typedObject.getActionDateMask() != null
                : !getActionDateMask().equals(typedObject.getActionDateMask());

        return changed;
    }

    /* ---------------------------------------------------------------------------------------------- */
    /* String representation                                                                          */
    /* ---------------------------------------------------------------------------------------------- */
    @Override
    public String toString() {
        // The regex drops only a final "]" of the superclass string and puts a comma in its place,
        // so "X[id=5]" becomes "X[id=5, resultEntry=…, actionDate=…, actionDateMask=…]".
        return super.toString().replaceAll("]$", ",")
                + " resultEntry=" + getResultEntry()
                + ", actionDate=" + getActionDate()
                + ", actionDateMask=" + getActionDateMask()
                + "]";
    }

    @Override
    public String toFullString() {
        // Same splice as toString, but the result entry is rendered through the static
        // FXResultEntry.toFullString helper.
        return super.toFullString().replaceAll("]$", ",")
                + " resultEntry=" + FXResultEntry.toFullString(getResultEntry())
                + ", actionDate=" + getActionDate()
                + ", actionDateMask=" + getActionDateMask()
                + "]";
    }
}
