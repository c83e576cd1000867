/*
 * Stores an AntibiotCommentLeafType and an optional parent of the same class on top of the
 * inherited comment content; JPA persists it, and JAXB and Jackson serialize it. JPA persists the
 * parent object as a lazy many-to-one association, but it is left out of XML and is carried there
 * as parentID, which JPA does not persist. buildLinkIDs fills parentID either from the parent
 * object's id or from link replacement tuples keyed by a property path, and
 * buildLinkReplacementTuples produces that tuple for the parent. Each override first delegates to
 * FXCommentContent and then adds its own type and parent handling.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.medical.AntibiotCommentLeafType;
import be.seldetor.emr.dto.IAntibiotCommentContent;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;

@Entity
@Table(name = "AntibiotCommentContent")
@XmlRootElement(name = "AntibiotCommentContent")
@XmlType(name = "AntibiotCommentContent")
@JsonTypeName("AntibiotCommentContent")
@NamedQueries({
        // The named queries select by id, by a list of ids or by a list of local ids; distinct
        // keeps each entity only once in the result.
        @NamedQuery(name = "FXAntibiotCommentContent.findById",
        query = "select distinct e from FXAntibiotCommentContent e where e.id = :id"),
        @NamedQuery(name = "FXAntibiotCommentContent.findByIds",
        query = "select distinct e from FXAntibiotCommentContent e where e.id in (:ids)"),
        @NamedQuery(name = "FXAntibiotCommentContent.findByLocalIds",
        query = "select distinct e from FXAntibiotCommentContent e where e.localId in (:localIds)") })
public class FXAntibiotCommentContent extends FXCommentContent implements IAntibiotCommentContent {
    private static final Logger LOG = Logger.getLogger(FXAntibiotCommentContent.class.getName());

    private final SimpleObjectProperty<FXAntibiotCommentContent> parent =
            new SimpleObjectProperty<>(this, "parent");
    private final SimpleObjectProperty<AntibiotCommentLeafType> type =
            new SimpleObjectProperty<>(this, "type");

    // A plain field rather than a JavaFX property; buildLinkIDs fills it, and it fires no change
    // events.
    private Long parentID;

    @Override
    @Column
    @XmlElement
    public AntibiotCommentLeafType getType() {
        return type.getValue();
    }

    public void setType(final AntibiotCommentLeafType type) {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<AntibiotCommentLeafType> typeProperty() {
        return type;
    }

    // With lazy fetching the parent may be loaded only when first accessed. @XmlTransient keeps
    // the parent object out of XML, so parentID carries the link there instead.
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXAntibiotCommentContent getParent() {
        return parent.getValue();
    }

    public void setParent(final FXAntibiotCommentContent parent) {
        this.parent.setValue(parent);
    }

    public SimpleObjectProperty<FXAntibiotCommentContent> parentProperty() {
        return parent;
    }

    // @Transient keeps this id out of the table; only the parent association is persisted.
    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getParentID() {
        return parentID;
    }

    public void setParentID(final Long parentID) {
        this.parentID = parentID;
    }

    @Override
    public void map(final Object from) {
        super.map(from);
        setType(((FXAntibiotCommentContent) from).getType());
    }

    @Override
    public FXAntibiotCommentContent clone() {
        final FXAntibiotCommentContent clone = new FXAntibiotCommentContent();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXAntibiotCommentContent typedClone = (FXAntibiotCommentContent) clone;
        typedClone.setType(getType());
        // The parent is shared by reference rather than cloned, so the copy points at the same
        // parent node.
        typedClone.setParent(getParent());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitAntibiotCommentContent(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitAntibiotCommentContent(this);
        if (result != null) {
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
        // Sets parentID from the parent object already held in memory after the inherited IDs are
        // built, and sets it to null when there is no parent.
        super.buildLinkIDs();
        final FXAntibiotCommentContent parent = getParent();
        setParentID(parent == null ? null : parent.getId());
    }

    @Override
    protected void buildLinkIDs(
            final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // The lookup key comes from the path: a null path gives "parent", and "items.0" gives
        // "items.0.parent". If no tuple exists for that key, parentID is cleared; more than one
        // tuple throws. A single tuple supplies its server ID, and a null or zero ID is logged and
        // also clears parentID.
        super.buildLinkIDs(path, linkReplacementTuples);
        final String parentPath = path == null ? "parent" : path + ".parent";
        final List<LinkReplacementTuple> parentTuples = linkReplacementTuples.get(parentPath);
        if (parentTuples != null && !parentTuples.isEmpty()) {
            if (parentTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + parentTuples);
            }
            final LinkReplacementTuple parentTuple = parentTuples.get(0);
            // This check runs only when assertions are enabled.
            assert parentTuple.getPropertyName().equals(parentPath) : "Expected property name \"" + parentPath + "\", but was \"" + parentTuple.getPropertyName() + "\"";
            if (parentTuple.getServerId() != null && !parentTuple.getServerId().equals(0L)) {
                setParentID(parentTuple.getServerId());
            } else {
                LOG.warning("Server ID not set for " + parentTuple + ". Continuing without.");
                setParentID(null);
            }
        } else {
            setParentID(null);
        }
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(
            final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        // Uses the same path rule as buildLinkIDs, so the tuple added here is later found under
        // the same key. Only a non-null parent adds a tuple, and the same list is returned so
        // calls can be chained.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        final String parentPath = path == null ? "parent" : path + ".parent";
        final FXAntibiotCommentContent parent = getParent();
        if (parent != null) {
            linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(parentPath).entity(parent).build());
        }
        return linkReplacementTuples;
    }

    @Override
    public boolean hasChanged(final Object object) {
        // Any difference in the inherited fields ends the check at once. Otherwise type is
        // compared null-safely: two null types count as unchanged, and null against a value counts
        // as changed.
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;
        final FXAntibiotCommentContent typedObject = (FXAntibiotCommentContent) object;
        changed |= (getType() == null) ? (typedObject.getType() != null)
                : !getType().equals(typedObject.getType());

        return changed;
    }

    @Override
    public String toString() {
        // Reopens the parent's bracketed text: a trailing "]" becomes "," and " type=...]" is
        // appended, so "X [id=1]" turns into "X [id=1, type=T]". If the parent's text does not end
        // in "]", the type part is simply appended.
        return super.toString().replaceAll("]$", ",") + " type=" + getType() + "]";
    }

    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " type=" + getType() + "]";
    }
}
