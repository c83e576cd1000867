/*
 * Holds a single type string for async messages as a standalone payload without a parent class. It
 * repeats the map, clone, visitor, link and change-tracking methods of the entity classes, leaving
 * them empty where there are no nested objects. JSON stores "AsyncMessageTypes" in an "@type"
 * property so the type can be read back, and the static helpers print one object or a capped
 * collection.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IAsyncMessageTypes;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(
    name = "AsyncMessageTypes"
)
@XmlType(
    name = "AsyncMessageTypes"
)
@JsonTypeName(
    "AsyncMessageTypes"
)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "@type"
)
public class FXAsyncMessageTypes implements IAsyncMessageTypes {

    /**
     * The number of elements to print in the {@link FXAsyncMessageTypes#toFullString(Collection)} method.
     */
    private final static long CUT_OFF = 31;

    /**
     * Get the full string representation for this object, or "null" if the object is null.
     */
    public static String toFullString(
        final FXAsyncMessageTypes _entity
    ) {
        return (_entity != null ? _entity.toFullString() : "null");
    }

    /**
     * Get the full string representation for a collection of objects. Returns a result of the following format:
     * <p>
     * <pre>
     * ("[" + FXAsyncMessageTypes#toFullString() + ", " + ... + "]") or ("[" + FXAsyncMessageTypes#toFullString() + ", " + ... + ", ...]")
     * </pre>
     * </p><p>
     * Only exposes the first {@link FXAsyncMessageTypes#CUT_OFF} elements.
     * </p>
     */
    public static String toFullString(
        final Collection<? extends FXAsyncMessageTypes> _entities
    ) {
        if (_entities == null) {
            return "null";
        }
        // With more than CUT_OFF (31) elements only the first 31 are kept and "..." is added, so
        // 32 elements print 31 entries and the marker; null elements print as "null".
        final List<String> fullStrings = _entities.stream().map(e -> FXAsyncMessageTypes.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
        if (_entities.size() > CUT_OFF) {
            fullStrings.add("...");
        }
        final StringBuilder result = new StringBuilder();
        result.append("[");
        result.append(String.join(", ", fullStrings));
        result.append("]");
        return result.toString();
    }

    /**
     * Defaults to an empty string, so getType returns "" rather than null until it is set.
     */
    private final SimpleStringProperty type = new SimpleStringProperty(this, "type", "");

    @Override
    @XmlElement
    public String getType() {
        return type.getValue();
    }

    public void setType(final String type) {
        this.type.setValue(type);
    }

    public SimpleStringProperty typeProperty() {
        return type;
    }

    public void map(
        final Object _from
    ) {
        // Self-mapping is rejected before the cast, which would throw ClassCastException for any
        // other type.
        if (_from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        this.setType(((FXAsyncMessageTypes) _from).getType());
    }

    @Override
    public FXAsyncMessageTypes clone() {
        // A new empty instance is filled by cloneNested, which copies only type.
        final FXAsyncMessageTypes clone = new FXAsyncMessageTypes();
        this.cloneNested(clone);
        return clone;
    }

    protected void cloneNested(
        final Object clone
    ) {
        final FXAsyncMessageTypes typedClone = (FXAsyncMessageTypes) clone;
        typedClone.setType(this.getType());
    }

    @Override
    public <T> T accept(
        Visitor<T> _v
    ) {
        return _v.visitAsyncMessageTypes(this);
    }

    @Override
    public <T> T acceptNested(
        Visitor<T> _v
    ) {
        // Returns the visitor's result whether or not it is null; only the descent into nested
        // parts depends on it.
        T visitorResult = _v.visitAsyncMessageTypes(this);
        if (visitorResult != null) {
            this.acceptNestedInternal(_v);
        }
        return visitorResult;
    }

    protected <T> void acceptNestedInternal(
        Visitor<T> _v
    ) {}

    // No links to build
    public void buildLinkIDs() {
    }

    public void buildLinkIDs(
        final Map<String, List<LinkReplacementTuple>> _linkReplacementTuples
    ) {
        // Delegates with a null link name, as the object is treated as the root of the path.
        this.buildLinkIDs(null, _linkReplacementTuples);
    }

    // The local link name is ignored, as there are no links to build
    @SuppressWarnings("unused")
    protected void buildLinkIDs(
        final String _linkName,
        final Map<String, List<LinkReplacementTuple>> _linkReplacementTuples
    ) {}

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // The fresh list passed in is returned untouched, so callers always get an empty list.
        return this.buildLinkReplacementTuples(null, new ArrayList<>());
    }

    // The local link name is ignored, as there are no links to add
    @SuppressWarnings("unused")
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(
        final String _linkName,
        final List<LinkReplacementTuple> _linkReplacementTuples
    ) {
        return _linkReplacementTuples;
    }

    public boolean hasChanged(
        final Object _to
    ) {
        // The class check needs an exact match and throws IllegalArgumentException otherwise; a
        // null _to fails earlier with NullPointerException, and a matching class compares type.
        if (!this.getClass().equals(_to.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + _to);
        }
        boolean changed = false;
        changed = changed || !Objects.equals(this.getType(), ((FXAsyncMessageTypes) _to).getType());
        return changed;
    }

    @Override
    public String toString() {
        // The short form lists no fields; use toFullString to see type.
        return (this.getClass().getSimpleName() + " []");
    }

    public String toFullString() {
        return (this.getClass().getSimpleName() + " [type=" + this.getType() + "]");
    }

}
