/*
 * Holds the paging position shared by the indexed search responses: a requested index and a
 * maximum index, each kept in a JavaFX long property so the UI can bind to it while the plain
 * getters serve JAXB and Jackson. The class is abstract, and its concrete subtypes are registered
 * for both XML and JSON, where the "@type" property carries the type name. Subclasses extend map,
 * cloneNested, the visitor hooks and the string builders by calling the base version first and
 * then adding their own fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IIndexedSearchResponse;
import be.seldetor.emr.dto.util.Visitor;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleLongProperty;

@XmlRootElement(name = "IndexedSearchResponse")
@XmlType(name = "IndexedSearchResponse")
@XmlSeeAlso(value = { FXIndexedContactSearchResponse.class, FXIndexedLabResultSearchResponse.class, FXIndexedLetterSearchResponse.class, FXIndexedSubContactSearchResponse.class })
@com.fasterxml.jackson.annotation.JsonSubTypes(value = { @com.fasterxml.jackson.annotation.JsonSubTypes.Type(value = FXIndexedContactSearchResponse.class) ,@com.fasterxml.jackson.annotation.JsonSubTypes.Type(value = FXIndexedLabResultSearchResponse.class) ,@com.fasterxml.jackson.annotation.JsonSubTypes.Type(value = FXIndexedLetterSearchResponse.class) ,@com.fasterxml.jackson.annotation.JsonSubTypes.Type(value = FXIndexedSubContactSearchResponse.class) })
@com.fasterxml.jackson.annotation.JsonTypeName(value = "IndexedSearchResponse")
@com.fasterxml.jackson.annotation.JsonTypeInfo(use = com.fasterxml.jackson.annotation.JsonTypeInfo.Id.NAME, include = com.fasterxml.jackson.annotation.JsonTypeInfo.As.PROPERTY, property = "@type")
public abstract class FXIndexedSearchResponse implements IIndexedSearchResponse {
    // Null-tolerant helper: a null entity yields the text "null" instead of throwing.
    public static String toFullString(final FXIndexedSearchResponse entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    // Upper bound on how many elements the collection helper renders before it stops.
    private final static long CUT_OFF = 31;

    // Renders at most CUT_OFF elements: a collection of 40 yields the first 31 full strings, then
    // "...", joined with ", " inside brackets. An empty collection gives "[]" and a null one gives
    // "null". Null elements inside the collection are rendered as "null" by the single-entity
    // helper.
    public static String toFullString(final Collection<? extends FXIndexedSearchResponse> entities) {
        if (entities != null) {
            List<String> fullStrings = entities.stream().map(e -> FXIndexedSearchResponse.toFullString(e)).limit(CUT_OFF).collect(java.util.stream.Collectors.toList());
            if (entities.size() > CUT_OFF)
                fullStrings.add("...");
            return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
        } else {
            return "null";
        }
    }

    // Bound to this bean under the name "requestedIndex" and reads 0 until set.
    private final SimpleLongProperty requestedIndex = new SimpleLongProperty(this, "requestedIndex");

    @Override
    @XmlElement
    public long getRequestedIndex() {
        return requestedIndex.get();
    }

    public void setRequestedIndex(final long requestedIndex) {
        this.requestedIndex.set(requestedIndex);
    }

    // Exposes the live property for binding; the getter and setter read and write the same
    // property, so changes made through either side are seen by the other.
    public SimpleLongProperty requestedIndexProperty() {
        return this.requestedIndex;
    }

    private final SimpleLongProperty maxIndex = new SimpleLongProperty(this, "maxIndex");

    @Override
    @XmlElement
    public long getMaxIndex() {
        return maxIndex.get();
    }

    public void setMaxIndex(final long maxIndex) {
        this.maxIndex.set(maxIndex);
    }

    public SimpleLongProperty maxIndexProperty() {
        return this.maxIndex;
    }

    // Copies the two index values from another response of this hierarchy. An argument of another
    // type fails the cast with ClassCastException, and passing the object itself is rejected
    // before any field is touched.
    public void map(final Object from) {
        if (from == this)
            throw new IllegalArgumentException("Cannot map from same object");
        setRequestedIndex(((FXIndexedSearchResponse) from).getRequestedIndex());
        setMaxIndex(((FXIndexedSearchResponse) from).getMaxIndex());
    }

    @Override
    public FXIndexedSearchResponse clone() {
        throw new UnsupportedOperationException();
    }

    /**
     * Should not be called by clients; protected to allow clones of subclasses
     */
    protected void cloneNested(final Object clone) {
        // Copies the index fields onto a clone the caller has already created; subclasses call
        // this first and then copy their own fields.
        final FXIndexedSearchResponse typedClone = (FXIndexedSearchResponse) clone;
        typedClone.setRequestedIndex(this.getRequestedIndex());
        typedClone.setMaxIndex(this.getMaxIndex());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitIndexedSearchResponse(this);
    }

    // Visits this node and descends into nested content through acceptNestedInternal only when the
    // visitor returns non-null, so a null result stops the walk at this node.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitIndexedSearchResponse(this);
        if (result != null)
            acceptNestedInternal(visitor);
        return result;
    }

    // Hook for subclasses to visit nested objects; the base class has none.
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    // Starts link-ID building at the root by passing a null path to the protected overload that
    // subclasses override.
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    // Collects tuples into a new list starting from a null root path; the protected overload
    // returns the same list it receives, so overrides append to it.
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    // Accepts only an object of exactly the same runtime class, so a subclass instance counts as a
    // different type; a null argument throws NullPointerException from getClass.
    public boolean hasChanged(final Object object) {
        if (!this.getClass().equals(object.getClass()))
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);

        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // Subclasses rely on the trailing "]": they replace it with "," and append their own
        // fields before closing the bracket.
        return this.getClass().getSimpleName() + " [requestedIndex=" + getRequestedIndex() + ", maxIndex=" + getMaxIndex() + "]";
    }

    public String toFullString() {
        return this.getClass().getSimpleName() + " [requestedIndex=" + getRequestedIndex() + ", maxIndex=" + getMaxIndex() + "]";
    }
}
